/*
 * Implements the "hykb" login service on top of the HykbLogin SDK. onServiceLoad stores the game
 * id from Config. onServiceStart subscribes to the activity lifecycle so that the SDK is
 * initialized on create and released on destroy. login() builds a task that returns the SDK's
 * current user at once, or else registers a listener, starts the SDK login and completes when that
 * listener reports back. Start, success and LoginEx failures are logged through
 * LoginEventDelegate.
 */
package com.dc.angry.plugin_l_hykb

import android.content.res.Configuration
import android.util.Log
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.operator.LoginEventDelegate
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IDeviceService
import com.dc.angry.api.service.external.ILoginService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IPackageInnerService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.proxy.IUserStateListener
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.AppUtils
import com.dc.angry.utils.log.Agl
import com.m3839.sdk.login.HykbLogin
import com.m3839.sdk.login.bean.HykbUser
import com.m3839.sdk.login.listener.HykbUserListener
import com.m3839.sdk.login.listener.HykbV2InitListener

/**
 * Registered for ILoginService under the extra key "hykb", the same string passed as the fourth
 * UserInfo argument below.
 */
@ServiceProvider(extra = "hykb", value = ILoginService::class)
class HykbLoginService : IServiceLifecycle<HykbLoginService.Config>, ILoginService {

    /**
     * These lateinit services must be assigned before onServiceStart or login use them, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPackageService: IPackageInnerService
    lateinit var mAndroidService: IAndroidService
    lateinit var mDeviceService: IDeviceService

    /**
     * Stays null until onServiceLoad runs, and HykbLogin.init receives whatever value it holds
     * when onCreate fires.
     */
    private var mGameId: String? = null

    /**
     * The task's value comes from whichever of await.onSuccess or await.onError the hookMap block
     * calls, possibly later from an SDK callback. The map and doOnError steps then log the
     * outcome.
     */
    override fun login(): ITask<ILoginService.UserInfo> {
        return Tasker.empty<Unit>()
            .hookMap { _, await ->
                LoginEventDelegate.logLoginThirdStart()

                // An existing SDK user is returned without starting a login flow.
                if (HykbLogin.getUser() != null) {
                    await.onSuccess(
                        ILoginService.UserInfo(
                            HykbLogin.getUser().userId,
                            "",
                            false,
                            "hykb",
                            ""
                        )
                    )
                } else {
                    // 设置快爆用户相关信息监听
                    HykbLogin.setUserListener(object : HykbUserListener{
                        override fun onLoginSucceed(user: HykbUser) {
                            Agl.d("HykbLogin onLoginSucceed callback user = $user")
                            await.onSuccess(
                                ILoginService.UserInfo(
                                    user.userId,
                                    "",
                                    false,
                                    "hykb",
                                    ""
                                )
                            )
                        }

                        // Only code 2005 calls AppUtils.exitApp. Every failure, including 2005, is
                        // then passed on as LOGIN_THIRD_ERROR with the SDK's code and message.
                        override fun onLoginFailed(code: Int, msg: String?) {
                            if (code==2005){
                              AppUtils.exitApp()
                            }
                            await.onError(
                                ILoginService.LoginExFactory.LOGIN_THIRD_ERROR.create(null,code,msg)
                            )
                        }

                        // A user switch is only logged. It neither completes await nor changes any
                        // state here.
                        override fun onSwitchUser(user: HykbUser) {
                            Agl.d("HykbLogin onSwitchUser callback user = $user")
                        }

                    })
                    // Runs after setUserListener, so the callback is already in place when the SDK
                    // reports the result.
                    HykbLogin.login(mAndroidService.activity)
                }
            }
            .map {
                // The safe call lets a null value pass through with a null uid instead of
                // throwing.
                LoginEventDelegate.logLoginThirdSuccess(it?.uid)
                return@map it
            }
            .doOnError(ILoginService.LoginEx::class.java) {
                // Only ILoginService.LoginEx errors reach this block. Returning Tasker.error(it)
                // keeps the task failed with the same error after logging.
                LoginEventDelegate.logLoginThirdError(Log.getStackTraceString(it))
                Tasker.error(it)
            }.toTask()
    }

    override fun logout() {
    }

    override fun registerUserStateListener(listener: IUserStateListener): Action0 {
        return Action0 {

        }
    }

    override fun onServiceLoad(config: Config) {
        mGameId = config.gameId

    }

    override fun onServiceStart() {
        // Init waits for onCreate because it needs mAndroidService.activity.
        mAndroidService.lifeCycle.onCreate.subscribe {
            val screenOrientation = mPackageService.screenOrientation
            // -404 means no orientation is configured, so the activity's current one is used
            val orientation =
                if (screenOrientation == -404)
                    mAndroidService.activity.resources.configuration.orientation
                else screenOrientation


            // Only the value Configuration.ORIENTATION_PORTRAIT (1) yields 1. For example, 2
            // (landscape) or any other value yields 0.
            val isPortrait = if (orientation == Configuration.ORIENTATION_PORTRAIT) 1 else 0
            HykbLogin.init(
                mAndroidService.activity,
                mGameId,
                isPortrait,
                object : HykbV2InitListener {
                    // Init success and failure are only logged, and nothing records them, so
                    // login() does not check whether init succeeded.
                    override fun onSucceed() {
                        Agl.d("init sdk success")
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        Agl.d("init sdk failed")
                    }
                })
        }

        mAndroidService.lifeCycle.onDestroy.subscribe {
            // Releases the SDK when the activity is destroyed.
            HykbLogin.releaseSDK()
        }


    }


    override fun onServiceUnload() {

    }

    /**
     * fastjson builds Config through this constructor, reading gameId from the JSON key "game_id".
     */
    data class Config @JSONCreator constructor(
        @JSONField(name = "game_id")
        val gameId: String
    )
}
