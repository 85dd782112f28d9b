package com.m3839.sdk.login.bean;

/** Stand-in for the login SDK's user (see HykbLogin). */
public class HykbUser {
    public final String userId;

    public HykbUser(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "HykbUser{userId=" + userId + "}";
    }
}
