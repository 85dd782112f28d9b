/*
 * Sends every message to Logcat at debug level under the fixed tag Agl.
 */
package com.dc.angry.utils.log

import android.util.Log

/** The SDK's log, under one tag. */
object Agl {
    @JvmStatic
    fun d(message: String) {
        Log.d("Agl", message)
    }
}
