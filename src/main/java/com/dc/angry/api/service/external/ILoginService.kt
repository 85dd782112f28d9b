/*
 * login gives a task that ends in a UserInfo or a failure. LoginEx's message joins the code and
 * the text, so code -1 with a null msg reads "-1: null".
 */
package com.dc.angry.api.service.external

import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.proxy.IUserStateListener
import com.dc.angry.base.task.ITask

interface ILoginService {
    fun login(): ITask<UserInfo>
    fun logout()

    /** The returned action unregisters the listener. */
    fun registerUserStateListener(listener: IUserStateListener): Action0

    data class UserInfo(
        val uid: String?,
        val token: String,
        val isNewUser: Boolean,
        val channel: String,
        val extra: String
    )

    /** A failed login, with the code and message of the SDK that failed. */
    class LoginEx(val code: Int, val msg: String?, cause: Throwable?) :
        Exception("$code: $msg", cause)

    enum class LoginExFactory {
        LOGIN_THIRD_ERROR;

        /**
         * Every constant builds the same LoginEx; the cause comes first here but last in LoginEx's
         * constructor.
         */
        fun create(cause: Throwable?, code: Int, msg: String?) = LoginEx(code, msg, cause)
    }
}
