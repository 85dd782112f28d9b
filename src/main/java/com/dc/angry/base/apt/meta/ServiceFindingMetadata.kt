/*
 * Describes one dependency of a plug-in. binder takes the plug-in instance and returns the action
 * that stores the found service into it, so ExampleHost calls binder.call(instance).call(found).
 * With @JvmStatic, create can be called from Java as a static method.
 */
package com.dc.angry.base.apt.meta

import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.func.Func1

/**
 * A service that a plug-in needs: the host finds it by type and extra, and hands it to the action
 * that binder makes for the plug-in's instance.
 */
class ServiceFindingMetadata(
    val path: String,
    val serviceType: Class<*>,
    val extra: String,
    val binder: Func1<Any, Action1<Any?>>
) {
    companion object {
        @JvmStatic
        fun create(path: String, serviceType: Class<*>, extra: String, binder: Func1<Any, Action1<Any?>>) =
            ServiceFindingMetadata(path, serviceType, extra, binder)
    }
}
