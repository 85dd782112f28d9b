package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/** Stand-in for the login SDK's user listener (see HykbLogin). */
public interface HykbUserListener {
    void onLoginSucceed(HykbUser user);

    void onLoginFailed(int code, String msg);

    void onSwitchUser(HykbUser user);
}
