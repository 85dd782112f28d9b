/*
 * Tests the hykb login plug-in through ExampleHost.Host. Each start builds a new host, loads the
 * provider and fires onCreate. The tests then read the init lines HykbLogin logs and the outcome
 * of login tasks. The system properties hykb.user and hykb.error steer HykbLogin's result and are
 * cleared after every test.
 */
package com.dc.angry

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Process
import com.dc.angry.ExampleHost.Companion.result
import com.dc.angry.api.service.external.ILoginService
import com.dc.angry.base.task.Tasker
import com.dc.angry.plugin_l_hykb.`Provider$com$dc$angry$plugin_l_hykb$HykbLoginService`
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class HykbLoginServiceTest {

    private lateinit var host: ExampleHost.Host

    private fun start(orientation: Int = -404): ILoginService {
        host = ExampleHost.Host(orientation)
        host.load(`Provider$com$dc$angry$plugin_l_hykb$HykbLoginService`())
        host.lifeCycle.onCreate.fire(host.activity)
        return host.get(ILoginService::class.java, "hykb")
    }

    @After
    fun destroy() {
        System.clearProperty("hykb.user")
        System.clearProperty("hykb.error")
        // doOnErrorLetsOtherErrorsPass never calls start, so host may be unset.
        if (::host.isInitialized) host.lifeCycle.onDestroy.fire(host.activity)
    }

    /** -404 takes the landscape activity's own orientation; a configured one wins. */
    @Test
    @Config(qualifiers = "land")
    fun initOnCreateWithOrientationFlag() {
        // Three starts give three hosts and three services; ShadowLog keeps all their lines in
        // call order.
        listOf(-404, ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE).forEach(::start)
        // isPortrait is 0 for -404 under the land qualifier, 1 for ORIENTATION_PORTRAIT and 0 for
        // ORIENTATION_LANDSCAPE.
        assertEquals(listOf("init gameId=4242 isPortrait=0", "init gameId=4242 isPortrait=1", "init gameId=4242 isPortrait=0"),
            ShadowLog.getLogsForTag("HykbLogin").map { it.msg })
    }

    @Test
    fun signInThenSignedIn() {
        val service = start()
        System.setProperty("hykb.user", "u-1")
        assertEquals("u-1", (result(service.login()) as ILoginService.UserInfo).uid)
        System.clearProperty("hykb.user")
        // With the property cleared, the second login still yields u-1, so the signed-in user
        // outlives the property.
        assertEquals("u-1", (result(service.login()) as ILoginService.UserInfo).uid)
        host.lifeCycle.onDestroy.fire(host.activity)
        // After onDestroy the same call fails with LoginEx.
        assertTrue(result(service.login()) is ILoginService.LoginEx)
    }

    /** Every failure reaches the caller as LoginEx; only 2005 ends the process first. */
    @Test
    fun failures() {
        val service = start()
        val failed = result(service.login()) as ILoginService.LoginEx
        // With neither property set, HykbLogin fails with Integer.getInteger's default of -1 and
        // the message "not signed in".
        assertEquals(-1 to "not signed in", failed.code to failed.msg)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        System.setProperty("hykb.error", "2005")
        assertEquals(2005, (result(service.login()) as ILoginService.LoginEx).code)
        // Only after code 2005 has the process been killed; ShadowProcess records the kill instead
        // of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun doOnErrorLetsOtherErrorsPass() {
        val error = IllegalStateException()
        // IllegalStateException is not a LoginEx, so the handler is skipped and the same error
        // object reaches onError.
        val task = Tasker.error<Unit>(error).doOnError(ILoginService.LoginEx::class.java) { Tasker.empty() }
        assertSame(error, result(task))
    }
}
