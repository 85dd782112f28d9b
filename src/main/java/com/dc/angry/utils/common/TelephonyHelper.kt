/*
 * Wraps the TelephonyManager taken once from the context; each property reads afresh on every
 * access. The two identity reads go through readPhoneState, which turns a null or a
 * SecurityException into an empty string.
 */
package com.dc.angry.utils.common

import android.content.Context
import android.telephony.TelephonyManager

/** Reads the SIM and the network operator through TelephonyManager. */
class TelephonyHelper(context: Context) {
    private val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /** Empty without READ_PHONE_STATE. */
    val subscriberId: String get() = readPhoneState { manager.subscriberId }

    /** Empty without READ_PHONE_STATE. */
    val simSerial: String get() = readPhoneState { manager.simSerialNumber }

    val networkOperatorName: String? get() = manager.networkOperatorName

    /** MCC+MNC. */
    val networkOperator: String? get() = manager.networkOperator

    fun getSimState(slotIndex: Int) = manager.getSimState(slotIndex)

    /**
     * Only SecurityException is caught; other exceptions reach the caller.
     */
    private fun readPhoneState(read: () -> String?) =
        try {
            read() ?: ""
        } catch (e: SecurityException) {
            ""
        }
}
