/*
 * Gives plug-ins the context, the activity and a shared LifeCycle. Each LifeEvent keeps its
 * subscribers in a list, and fire calls them in subscription order with the fired value.
 */
package com.dc.angry.api.service.internal

import android.app.Activity
import android.content.Context
import com.dc.angry.base.arch.action.Action1

interface IAndroidService {
    val context: Context
    val activity: Activity
    val lifeCycle: LifeCycle
}

/** The app's events that plug-ins wait for; the host fires them. */
class LifeCycle {
    val onAgreeProtocol = LifeEvent<Boolean>()
    val onCreate = LifeEvent<Activity>()
    val onDestroy = LifeEvent<Activity>()
}

class LifeEvent<T> {
    private val subscribers = mutableListOf<Action1<T>>()

    fun subscribe(action: Action1<T>) {
        subscribers += action
    }

    /**
     * Nothing is replayed: a subscriber added after a fire misses it, and every later fire calls
     * all subscribers again.
     */
    fun fire(value: T) = subscribers.forEach { it.call(value) }
}

interface IPackageInnerService {
    /** -404 when none is configured. */
    val screenOrientation: Int
}
