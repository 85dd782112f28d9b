/*
 * Callbacks that take zero, one or two arguments and return nothing; lambdas convert to them.
 */
package com.dc.angry.base.arch.action

fun interface Action0 {
    fun call()
}

fun interface Action1<T> {
    fun call(t: T)
}

fun interface Action2<T1, T2> {
    fun call(t1: T1, t2: T2)
}
