/*
 * Adapts TelephonyInfoLoader.lambdaResult to the Func1 interface. Values are captured at
 * construction, and each call forwards all of them plus the incoming tuple to that static
 * function. The Ref fields are shared mutable holders, so any write made through them is visible
 * to every other holder of the same Ref objects.
 */
package com.dc.angry.plugin_m_dc_refactor.telephony

import com.dc.angry.base.arch.func.Func1
import com.dc.angry.base.arch.tuple.Tuple3
import com.dc.angry.utils.common.TelephonyHelper
import kotlin.jvm.internal.Ref

class TelephonyInfoLoaderLambda(
    val subscriberId: String,
    val loader: TelephonyInfoLoader,
    val helper: TelephonyHelper,
    val simSerial: String,
    val timestamp: Long,
    val infoRef: Ref.ObjectRef<*>,
    val slotIndex: Int,
    val simState: Int,
    val startTime: Ref.LongRef,
    val endTime: Ref.LongRef,
    val resultRef: Ref.ObjectRef<*>,
    val retryCount: Int
) : Func1<Any?, Any?> {
    /**
     * value must be a Tuple3 or null, or the cast throws ClassCastException. Its element types are
     * not checked at the cast.
     */
    override fun call(value: Any?): Any? {
        // Arguments follow the constructor's field order with the cast tuple last, so they must
        // stay aligned with lambdaResult's parameter list.
        return TelephonyInfoLoader.lambdaResult(
            this.subscriberId,
            this.loader,
            this.helper,
            this.simSerial,
            this.timestamp,
            this.infoRef,
            this.slotIndex,
            this.simState,
            this.startTime,
            this.endTime,
            this.resultRef,
            this.retryCount,
            value as Tuple3<String?, String?, Unit?>?
        )
    }

}
