package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TradPlus ad SDK, which no registry serves: its init only logs the app id it was
 * given.
 */
public final class TradPlusSdk {
    public static void initSdk(Context context, String appId) {
        Log.i("TradPlusSdk", "initSdk appId=" + appId);
    }
}
