package com.m3839.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

/**
 * Stand-in for the game-box login SDK, a sign-in service that no registry serves. login() signs in
 * the user named by the system property hykb.user; without it, it fails with the code in the
 * system property hykb.error, or -1.
 */
public final class HykbLogin {
    private static final String TAG = "HykbLogin";
    private static HykbUserListener userListener;
    private static HykbUser user;

    public static void init(Activity activity, String gameId, int isPortrait,
                            HykbV2InitListener listener) {
        Log.i(TAG, "init gameId=" + gameId + " isPortrait=" + isPortrait);
        if (gameId == null || gameId.isEmpty()) {
            listener.onFailed(-1, "empty game id");
        } else {
            listener.onSucceed();
        }
    }

    public static void setUserListener(HykbUserListener listener) {
        userListener = listener;
    }

    public static void login(Activity activity) {
        String userId = System.getProperty("hykb.user");
        if (userId == null) {
            userListener.onLoginFailed(Integer.getInteger("hykb.error", -1), "not signed in");
            return;
        }
        user = new HykbUser(userId);
        userListener.onLoginSucceed(user);
    }

    public static HykbUser getUser() {
        return user;
    }

    public static void releaseSDK() {
        user = null;
    }
}
