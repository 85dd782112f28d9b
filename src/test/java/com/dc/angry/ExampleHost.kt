/*
 * Runs the plug-ins under Robolectric with a small host. Host registers the framework services
 * under extra "" in a map keyed by type and extra. load walks each provider's metadata: it gets
 * the instance, binds each finding from that map, registers the instance, loads it with a config
 * manager over CONFIG, then starts it. run loads the crash, ad and login plug-ins, then fires
 * onCreate and onAgreeProtocol so their start-time subscriptions act. It then drives each service
 * and prints the results.
 */
package com.dc.angry

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dc.angry.api.service.external.*
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IPackageInnerService
import com.dc.angry.api.service.internal.LifeCycle
import com.dc.angry.base.apt.api.IGenProvider
import com.dc.angry.base.config.IConfigManager
import com.dc.angry.base.task.ITask
import com.dc.angry.plugin_ad_tradplus.`Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService`
import com.dc.angry.plugin_crash_bugly.`Provider$com$dc$angry$plugin_crash_bugly$BuglyCrashService`
import com.dc.angry.plugin_l_hykb.`Provider$com$dc$angry$plugin_l_hykb$HykbLoginService`
import com.dc.angry.plugin_m_dc_refactor.telephony.TelephonyInfoLoader
import com.dc.angry.utils.common.TelephonyHelper
import com.tencent.bugly.crashreport.CrashReport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Example host: does the part of the SDK's service framework, which this project doesn't hold,
 * for the plug-ins. `mvn -B test -Dtest=ExampleHost` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {

    /** Hands the plug-ins the framework's services and their config, and keeps what they register. */
    class Host(orientation: Int = -404) {
        /**
         * setup drives the activity through create, start and resume, so it is ready to hand to
         * plug-ins.
         */
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lifeCycle = LifeCycle()
        /**
         * CONFIG is parsed anew on every read, and fastjson maps the named section onto the
         * requested class.
         */
        private val configManager = object : IConfigManager {
            override fun <T> read(section: String, type: Class<T>): T = JSON.parseObject(CONFIG).getObject(section, type)
        }
        private val services = mutableMapOf<Pair<Class<*>, String>, Any>(
            (IAndroidService::class.java to "") to object : IAndroidService {
                override val context = this@Host.activity.applicationContext
                override val activity = this@Host.activity
                override val lifeCycle = this@Host.lifeCycle
            },
            (IDeviceService::class.java to "") to object : IDeviceService {
                override fun getDcDeviceId() = "device-1"
            },
            (IMsaMdidService::class.java to "") to object : IMsaMdidService {},
            (IPackageInnerService::class.java to "") to object : IPackageInnerService {
                override val screenOrientation = orientation
            }
        )

        /** Registers the provider's services, binds what they find, then loads and starts them. */
        fun load(provider: IGenProvider) = provider.init().forEach { meta ->
            val service = meta.serviceGetter.call()!!
            // A finding with no registered entry binds null. A service enters the map only on the
            // next line, so providers whose services others find must be loaded first.
            meta.serviceFindings.forEach { it.binder.call(service).call(services[it.serviceType to it.extra]) }
            // A second service with the same type and extra replaces the first.
            services[meta.serviceType to meta.extra] = service
            meta.onLoadAction.call(service, configManager)
            // Start follows load at once, before any lifecycle event fires, so subscriptions made
            // in onServiceStart see the events fired later.
            meta.onStartAction.call(service)
        }

        /**
         * An unregistered pair gives null, since Class.cast passes null through.
         */
        fun <T> get(type: Class<T>, extra: String = ""): T = type.cast(services[type to extra])
    }

    @Test
    fun run() {
        // Sends android.util.Log output, including the Agl and SDK lines, to the console.
        ShadowLog.stream = System.out
        val host = Host()
        host.load(`Provider$com$dc$angry$plugin_crash_bugly$BuglyCrashService`())
        host.load(`Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService`())
        host.load(`Provider$com$dc$angry$plugin_l_hykb$HykbLoginService`())
        // Fired only after all three plug-ins are loaded and started, so every subscriber is in
        // place.
        host.lifeCycle.onCreate.fire(host.activity)
        host.lifeCycle.onAgreeProtocol.fire(true)

        val crash = host.get(ICrashService::class.java)
        crash.log("example log")
        crash.setUserId("user-1")
        crash.setCustomKey("level", "3")
        crash.logException("example exception")
        println("bugly: user ${CrashReport.getUserId()}, level ${CrashReport.getUserData(host.activity, "level")}")

        // HykbLogin.login signs in the user named by this property; the property is cleared right
        // after the logins.
        System.setProperty("hykb.user", "hykb-user")
        val login = host.get(ILoginService::class.java, "hykb")
        // Each result call runs the login task anew, so the service logs in twice.
        repeat(2) { println("login: " + result(login.login())) }
        System.clearProperty("hykb.user")
        host.lifeCycle.onDestroy.fire(host.activity)

        println("telephony: " + result(TelephonyInfoLoader(TelephonyHelper(host.activity)).load(0)))
    }

    companion object {
        /**
         * One JSON object per plug-in, keyed by the section name each provider reads.
         */
        const val CONFIG = """{"plugin_crash_bugly": {"app_id": "bugly-app"},
            "plugin_ad_tradplus": {"app_id": "tradplus-app"}, "plugin_l_hykb": {"game_id": "4242"}}"""

        /** Runs the task: its value, or the error it failed with. */
        fun <T> result(task: ITask<T>): Any? {
            var result: Any? = null
            // A task that calls neither callback before await returns leaves null; for
            // Tasker.error(e) this returns e itself.
            task.await({ result = it }, { result = it })
            return result
        }
    }
}
