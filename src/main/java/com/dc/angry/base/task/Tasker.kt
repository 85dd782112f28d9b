/*
 * Builds lazy, callback-driven tasks: an ITask does nothing until await, and each await runs the
 * whole chain again from its first task. hookMap, and map built on it, pass a success into the
 * next step. An error skips every step until a doOnError whose class matches, which carries on
 * with the handler's task. When every step calls back at once, both callbacks fire inside the
 * await call, which ExampleHost.result relies on.
 */
package com.dc.angry.base.task

import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2
import com.dc.angry.base.arch.func.Func1

/** A deferred value: await runs it and hands the value or the error to the matching action. */
fun interface ITask<T> {
    fun await(onSuccess: Action1<T>, onError: Action1<Throwable>)
}

/** What a hookMap step calls, at once or later, to hand on its value or its error. */
interface IAwait<T> {
    fun onSuccess(value: T)
    fun onError(e: Throwable)
}

/** A chain of steps, each run when the one before it succeeds; errors pass the steps by. */
class Tasker<T>(private val task: ITask<T>) : ITask<T> {

    override fun await(onSuccess: Action1<T>, onError: Action1<Throwable>) =
        task.await(onSuccess, onError)

    /** The next step waits until block, or a callback it left behind, calls the await. */
    fun <R> hookMap(block: Action2<T, IAwait<R>>): Tasker<R> = Tasker { ok, err ->
        await({
            // This runs only on success: err goes straight to the inner await, so failures bypass
            // block. An exception thrown by block escapes through await instead of reaching
            // onError.
            block.call(it, object : IAwait<R> {
                override fun onSuccess(value: R) = ok.call(value)
                override fun onError(e: Throwable) = err.call(e)
            })
        }, err)
    }

    /**
     * For example, Tasker.empty<Unit>().map { 2 } hands 2 to onSuccess during the same await call.
     */
    fun <R> map(func: Func1<T, R>): Tasker<R> = hookMap { v, await -> await.onSuccess(func.call(v)) }

    /** Errors of type E go to handler, and the chain goes on with its task; others pass by. */
    fun <E : Throwable> doOnError(type: Class<E>, handler: Func1<E, ITask<T>>): Tasker<T> =
        Tasker { ok, err ->
            await(ok) { if (type.isInstance(it)) handler.call(type.cast(it)).await(ok, err) else err.call(it) }
        }

    fun toTask(): ITask<T> = this

    companion object {
        /** Succeeds with no value: Unit. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): Tasker<T> = Tasker { ok, _ -> ok.call(Unit as T) }

        @JvmStatic
        fun <T> error(e: Throwable): Tasker<T> = Tasker { _, err -> err.call(e) }
    }
}
