/*
 * The first getSingleTon call runs the factory and caches its result, so later calls return that
 * object. A null result is not cached, so the factory runs again on the next call.
 */
package com.dc.angry.base.global

import com.dc.angry.base.arch.func.Func0

/** When the host makes and starts a service; JUST: at once, on loading. */
enum class InitialType {
    JUST
}

/** Makes the instance with the factory on the first call, then hands out that one. */
class InstanceProvider<T>(private val factory: Func0<T>) {
    private var instance: T? = null

    fun getSingleTon(): T = instance ?: factory.call().also { instance = it }
}
