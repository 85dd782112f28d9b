package com.m3839.sdk.login.listener;

/** Stand-in for the login SDK's init listener (see HykbLogin). */
public interface HykbV2InitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
