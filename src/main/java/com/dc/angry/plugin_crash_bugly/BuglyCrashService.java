/*
 * Reports crashes and handled errors through Bugly CrashReport for the ICrashService contract.
 * androidService and deviceService are filled in from outside, and config is set by onServiceLoad.
 * onServiceStart then waits for the user's protocol agreement before it sets the development flag
 * and device ID and initializes Bugly with the configured app ID. The user-ID and custom-key
 * methods use androidService's context, so that field must be bound before they are called.
 */
package com.dc.angry.plugin_crash_bugly;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.abstraction.abs.crash.AbsCrashService;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.log.Agl;
import com.tencent.bugly.crashreport.CrashReport;

@ServiceProvider(ICrashService.class)
public class BuglyCrashService extends AbsCrashService implements IServiceLifecycle<BuglyCrashService.Config> {

  private Config config;
  IAndroidService androidService;
  IDeviceService deviceService;

  @Override
  public void log(String message) {
    // Only writes to the local log; nothing is sent to Bugly.
    Agl.d(message);
  }

  @Override
  public void setUserId(String uid) {
    CrashReport.setUserId(androidService.getContext(), uid);
  }

  @Override
  public void setCustomKey(String key, String value) {
    CrashReport.putUserData(androidService.getContext(), key, value);
  }

  @Override
  public void logException(String message) {
    Agl.d("bugly:: logException \n\t" + message);
    // Replaces the real stack with one synthetic frame whose method name is the message, so the
    // posted Throwable points at that frame rather than at this method; a null message makes the
    // StackTraceElement constructor throw NullPointerException.
    StackTraceElement[] trace = new StackTraceElement[1];
    trace[0] = new StackTraceElement("Throwable", message, "angry_android_bugly_exp", 2);
    Throwable throwable = new Throwable(message);
    throwable.setStackTrace(trace);
    CrashReport.postCatchedException(throwable);
  }

  @Override
  public void onServiceLoad(Config config) {
    this.config = config;
  }

  @Override
  public void onServiceStart() {
    // Initialization runs inside the agreement callback, so config and both injected services must
    // already be set when it fires.
    androidService.getLifeCycle().getOnAgreeProtocol()
        .subscribe(b -> {
          // 标记是否为开发设备
          CrashReport.setIsDevelopmentDevice(androidService.getContext(), AppUtils.isAppDebug());
          // 设置设备 ID
          CrashReport.setDeviceId(androidService.getContext(), deviceService.getDcDeviceId());
          // 初始化 crash
          CrashReport.initCrashReport(androidService.getContext(), config.appId, false);
        });
  }

  @Override
  public void onServiceUnload() {

  }

  static class Config {
    public final String appId;

    /**
     * fastjson builds Config through this constructor, mapping the JSON key app_id to appId.
     */
    @JSONCreator
    Config(
        @JSONField(name = "app_id") String appId
    ) {
      this.appId = appId;
    }
  }
}
