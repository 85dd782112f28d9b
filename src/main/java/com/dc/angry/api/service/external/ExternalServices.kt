/*
 * These are the contracts the host looks services up by; the ad and MSA interfaces have no methods
 * and serve only as lookup types.
 */
package com.dc.angry.api.service.external

interface ICrashService {
    fun log(message: String)
    fun setUserId(uid: String)
    fun setCustomKey(key: String, value: String)
    fun logException(message: String)
}

interface IDeviceService {
    fun getDcDeviceId(): String
}

interface IAdManagerService

interface IMsaMdidService
