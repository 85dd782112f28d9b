/*
 * Writes each third-party login step as one debug line through Agl; a null uid is printed as
 * uid=null.
 */
package com.dc.angry.abstraction.impl.log.operator

import com.dc.angry.utils.log.Agl

/** Logs the steps of a third-party login, one event line each. */
object LoginEventDelegate {
    fun logLoginThirdStart() = Agl.d("event login_third_start")

    fun logLoginThirdSuccess(uid: String?) = Agl.d("event login_third_success uid=$uid")

    fun logLoginThirdError(stackTrace: String) = Agl.d("event login_third_error $stackTrace")
}
