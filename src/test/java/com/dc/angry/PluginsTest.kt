/*
 * Exercises the crash, ad and telephony plug-ins on a fresh ExampleHost.Host per test, since JUnit
 * makes a new instance for each test method. Each test fires the lifecycle events itself. It then
 * checks what the plug-in left in CrashReport, in the TradPlusSdk log, or in the map
 * TelephonyInfoLoader builds from a shadowed TelephonyManager.
 */
package com.dc.angry

import android.Manifest
import android.telephony.TelephonyManager
import com.dc.angry.ExampleHost.Companion.result
import com.dc.angry.api.service.external.ICrashService
import com.dc.angry.plugin_ad_tradplus.`Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService`
import com.dc.angry.plugin_crash_bugly.`Provider$com$dc$angry$plugin_crash_bugly$BuglyCrashService`
import com.dc.angry.plugin_m_dc_refactor.telephony.TelephonyInfoLoader
import com.dc.angry.utils.common.TelephonyHelper
import com.tencent.bugly.crashreport.CrashReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The crash, ad and telephony jobs, each run as the example host runs it. */
@RunWith(RobolectricTestRunner::class)
class PluginsTest {
    private val host = ExampleHost.Host()

    @Test
    fun buglyCrashJobs() {
        host.load(`Provider$com$dc$angry$plugin_crash_bugly$BuglyCrashService`())
        // Agreement is fired after loading, so a subscription made at start is already in place.
        host.lifeCycle.onAgreeProtocol.fire(true)
        val crash = host.get(ICrashService::class.java)
        crash.setUserId("user-7")
        crash.setCustomKey("level", "12")
        crash.logException("boom")
        assertEquals("user-7", CrashReport.getUserId())
        assertEquals("12", CrashReport.getUserData(host.activity, "level"))
    }

    @Test
    fun tradPlusInitWaitsForAgreement() {
        host.load(`Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService`())
        host.lifeCycle.onCreate.fire(host.activity)
        // onCreate alone leaves the SDK untouched; only onAgreeProtocol triggers initSdk.
        assertTrue(ShadowLog.getLogsForTag("TradPlusSdk").isEmpty())
        host.lifeCycle.onAgreeProtocol.fire(true)
        assertEquals(listOf("initSdk appId=tradplus-app"), ShadowLog.getLogsForTag("TradPlusSdk").map { it.msg })
    }

    @Test
    fun telephonyInfoOfASlot() {
        val telephony = shadowOf(host.activity.getSystemService(TelephonyManager::class.java))
        telephony.setSubscriberId("46000123")
        telephony.setSimSerialNumber("8986")
        // Slot 1 is set to READY; load(1) below reads this slot.
        telephony.setSimState(1, TelephonyManager.SIM_STATE_READY)
        telephony.setNetworkOperatorName("Operator")
        telephony.setNetworkOperator("46000")
        val loader = TelephonyInfoLoader(TelephonyHelper(host.activity))
        val info = result(loader.load(1)) as Map<*, *>
        // retryCount comes out as 0, and the operator pair comes from the shadow's network
        // settings.
        assertEquals(listOf(1, "46000123", "8986", TelephonyManager.SIM_STATE_READY, 0, "Operator", "46000"),
            listOf("slotIndex", "subscriberId", "simSerial", "simState", "retryCount", "operatorName", "operator").map { info[it] })

        // The shadow now throws SecurityException on the guarded reads, so readPhoneState gives ""
        // for both identities, while the unguarded operator still reads 46000.
        telephony.setReadPhoneStatePermission(false)
        val denied = result(loader.load(1)) as Map<*, *>
        assertEquals(listOf("", "", "46000"), listOf("subscriberId", "simSerial", "operator").map { denied[it] })
    }
}
