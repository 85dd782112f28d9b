/*
 * Registers TradPlusService with the service framework as the IAdManagerService implementation
 * tagged "tradplus". init combines an InstanceProvider built on the TradPlusService constructor
 * with three dependency findings and with load, start and unload hooks that forward to the
 * instance. The binders write IMsaMdidService, IDeviceService and IAndroidService into the
 * instance's fields. Before forwarding, the load hook reads the plugin_ad_tradplus configuration
 * section into TradPlusService.Config. Every hook and binder gets the instance as Object and casts
 * it to TradPlusService, so a mismatched instance fails with ClassCastException.
 */
package com.dc.angry.plugin_ad_tradplus;

import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类代码由注解处理器框架自动生成。
 */
public class Provider$com$dc$angry$plugin_ad_tradplus$TradPlusService
    implements IGenProvider {
  @Override
  @SuppressWarnings({"Anonymous2MethodRef"})
  public ServiceProviderMetadata[] init() {
    // Wraps the no-argument constructor; serviceGetter below hands out whatever getSingleTon
    // returns from this provider.
    final InstanceProvider<TradPlusService> ip = new InstanceProvider<>(TradPlusService::new);

    final List<ServiceFindingMetadata> findings = new ArrayList<>();
    // Each finding pairs a dependency type with a factory that takes the service instance and
    // returns an Action1, which stores a found dependency into that instance.
    findings.add(ServiceFindingMetadata.create("", IMsaMdidService.class, "",
        o -> oaidBinder(o)));
    findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "",
        o -> deviceBinder(o)));
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
        o -> androidBinder(o)));

    return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {{
        path = "";
        serviceType = IAdManagerService.class;
        extra = "tradplus";
        serviceGetter = ip::getSingleTon;
        initialType = InitialType.JUST;
        serviceFindings = findings;

        onLoadAction = (o, manager) -> onLoad(o, manager);
        onStartAction = o -> onStart(o);
        onUnloadAction = o -> onUnload(o);
    }}};
  }

  /**
   * The returned callback casts its argument to IAndroidService and stores it in androidService,
   * so a found object of another type fails with ClassCastException when the callback runs.
   */
  private static Action1 androidBinder(final Object serviceInstance) {
    return service -> bindAndroidService(serviceInstance, (IAndroidService) service);
  }

  private static void bindAndroidService(final Object serviceInstance,
      final IAndroidService service) {
    ((TradPlusService) serviceInstance).androidService = service;
  }

  private static Action1 deviceBinder(final Object serviceInstance) {
    return service -> bindDeviceService(serviceInstance, (IDeviceService) service);
  }

  private static void bindDeviceService(final Object serviceInstance,
      final IDeviceService service) {
    ((TradPlusService) serviceInstance).deviceService = service;
  }

  private static Action1 oaidBinder(final Object serviceInstance) {
    return service -> bindOaidService(serviceInstance, (IMsaMdidService) service);
  }

  private static void bindOaidService(final Object serviceInstance,
      final IMsaMdidService oaidService) {
    ((TradPlusService) serviceInstance).oaidService = oaidService;
  }


  /**
   * Reads the plugin_ad_tradplus section as TradPlusService.Config and passes the result straight
   * to onServiceLoad without any checks of its own.
   */
  private static void onLoad(final Object serviceInstance, final IConfigManager configManager) {
    ((TradPlusService) serviceInstance).onServiceLoad(
        configManager.read("plugin_ad_tradplus", TradPlusService.Config.class));
  }

  private static void onStart(final Object serviceInstance) {
    ((TradPlusService) serviceInstance).onServiceStart();
  }

  private static void onUnload(final Object serviceInstance) {
    ((TradPlusService) serviceInstance).onServiceUnload();
  }
}
