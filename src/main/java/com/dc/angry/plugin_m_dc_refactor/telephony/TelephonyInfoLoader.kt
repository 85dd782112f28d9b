/*
 * Builds a task that reports one SIM slot as a map. load reads the subscriber id, the SIM serial
 * and the slot's state at once, when it is called, but reads the operator name and code only when
 * the task is awaited. lambdaResult assembles the map from such values, stamps the end time and
 * stores the map into both refs it is given.
 */
package com.dc.angry.plugin_m_dc_refactor.telephony

import com.dc.angry.base.arch.tuple.Tuple3
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.TelephonyHelper
import kotlin.jvm.internal.Ref

/** Loads a SIM slot's telephony info as a map. */
class TelephonyInfoLoader(private val helper: TelephonyHelper) {

    fun load(slotIndex: Int): ITask<Any?> {
        // A mutable Long box; its value is also passed on its own as the timestamp, so both hold
        // the same start time.
        val startTime = Ref.LongRef()
        startTime.element = System.currentTimeMillis()
        val lambda = TelephonyInfoLoaderLambda(
            helper.subscriberId, this, helper, helper.simSerial, startTime.element,
            Ref.ObjectRef<Any?>(), slotIndex, helper.getSimState(slotIndex), startTime,
            Ref.LongRef(), Ref.ObjectRef<Any?>(), 0
        )
        // Tasker.empty supplies Unit, which the first map replaces with the operator pair. Nothing
        // here runs until await, and each await reads the operator again.
        return Tasker.empty<Unit>()
            .map<Any?> { Tuple3(helper.networkOperatorName, helper.networkOperator, Unit) }
            .map(lambda)
            .toTask()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun lambdaResult(
            subscriberId: String,
            loader: TelephonyInfoLoader,
            helper: TelephonyHelper,
            simSerial: String,
            timestamp: Long,
            infoRef: Ref.ObjectRef<*>,
            slotIndex: Int,
            simState: Int,
            startTime: Ref.LongRef,
            endTime: Ref.LongRef,
            resultRef: Ref.ObjectRef<*>,
            retryCount: Int,
            operator: Tuple3<String?, String?, Unit?>?
        ): Map<String, Any?> {
            // The end time is stamped here, so elapsed is the time from load's start to this call:
            // a start of 1000 and an end of 1003 give 3.
            endTime.element = System.currentTimeMillis()
            // A null operator gives null operatorName and operator; the other entries are the
            // arguments as passed.
            val info = mapOf(
                "slotIndex" to slotIndex,
                "subscriberId" to subscriberId,
                "simSerial" to simSerial,
                "simState" to simState,
                "timestamp" to timestamp,
                "retryCount" to retryCount,
                "operatorName" to operator?.first,
                "operator" to operator?.second,
                "elapsed" to endTime.element - startTime.element
            )
            (infoRef as Ref.ObjectRef<Any?>).element = info
            (resultRef as Ref.ObjectRef<Any?>).element = info
            // infoRef, resultRef and the return value all point to the same map object.
            return info
        }
    }
}
