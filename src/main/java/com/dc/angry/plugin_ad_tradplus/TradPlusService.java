/*
 * An ad plug-in that stores its config on load and, on start, defers TradPlusSdk.initSdk until the
 * host fires onAgreeProtocol, passing the application context and the configured app id.
 * androidService must be bound before onServiceStart, and onServiceLoad must run first so that
 * config is set when the event fires.
 */
package com.dc.angry.plugin_ad_tradplus;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.tradplus.ads.open.TradPlusSdk;

@ServiceProvider(value = IAdManagerService.class, extra = "tradplus")
public class TradPlusService implements IAdManagerService, IServiceLifecycle<TradPlusService.Config> {

  /**
   * The generated provider in this package fills these fields, hence package-private.
   */
  private Config config;
  IAndroidService androidService;
  IDeviceService deviceService;
  IMsaMdidService oaidService;

  @Override
  public void onServiceLoad(Config config) {
    this.config = config;
  }

  @Override
  public void onServiceStart() {
    // The SDK is initialised only once the user agrees to the protocol.
    androidService.getLifeCycle().getOnAgreeProtocol()
        .subscribe(b -> TradPlusSdk.initSdk(androidService.getContext(), config.appId));
  }

  @Override
  public void onServiceUnload() {

  }

  static class Config {
    public final String appId;

    @JSONCreator
    Config(
        @JSONField(name = "app_id") String appId
    ) {
      this.appId = appId;
    }
  }
}
