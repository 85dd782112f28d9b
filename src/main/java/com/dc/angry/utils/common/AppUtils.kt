/*
 * Checks the debuggable flag of the application that ActivityThread reports as current; infix and
 * binds tighter than !=, so the flags are masked first. It ends the app by killing its own process
 * id.
 */
package com.dc.angry.utils.common

import android.app.ActivityThread
import android.content.pm.ApplicationInfo
import android.os.Process

object AppUtils {
    /** Whether the running application is debuggable. */
    @JvmStatic
    fun isAppDebug(): Boolean =
        ActivityThread.currentApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Ends the app's process. */
    @JvmStatic
    fun exitApp() = Process.killProcess(Process.myPid())
}
