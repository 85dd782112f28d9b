/*
 * Functions of zero or one argument that return a value; lambdas convert to them.
 */
package com.dc.angry.base.arch.func

fun interface Func0<R> {
    fun call(): R
}

fun interface Func1<T, R> {
    fun call(value: T): R
}
