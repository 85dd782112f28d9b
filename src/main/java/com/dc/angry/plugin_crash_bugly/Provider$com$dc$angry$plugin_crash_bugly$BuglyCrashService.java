/*
 * Registers BuglyCrashService with the service framework as the ICrashService implementation. init
 * pairs an InstanceProvider built on the no-argument constructor with two dependency findings,
 * whose binders store IAndroidService and IDeviceService into the instance's package-visible
 * fields. It also adds load, start and unload hooks that forward to the instance's
 * IServiceLifecycle methods. The load hook reads the plugin_crash_bugly configuration section into
 * BuglyCrashService.Config, whose app_id key becomes the appId passed to Bugly. Hooks and binders
 * receive the instance as Object and cast it, so a mismatched instance fails with
 * ClassCastException.
 */
package com.dc.angry.plugin_crash_bugly;

import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.IDeviceService;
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
public class Provider$com$dc$angry$plugin_crash_bugly$BuglyCrashService implements IGenProvider {

    @Override
    @SuppressWarnings({"Anonymous2MethodRef"})
    public ServiceProviderMetadata[] init() {
        final InstanceProvider<BuglyCrashService> ip = new InstanceProvider<>(BuglyCrashService::new);

        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        // The binder factory receives the service instance and returns an Action1 that stores the
        // found dependency in it; both fields are read in onServiceStart's agreement callback, and
        // androidService is also read by the user-data methods.
        findings.add(ServiceFindingMetadata.create(
                "", IAndroidService.class, "", o -> androidBinder(o)
        ));
        findings.add(ServiceFindingMetadata.create(
                "", IDeviceService.class, "", o -> deviceBinder(o)
        ));

        return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {{
            path = "";
            serviceType = ICrashService.class;
            extra = "";
            // The getter exposes whatever getSingleTon returns from the provider above.
            serviceGetter = ip::getSingleTon;
            initialType = InitialType.JUST;
            serviceFindings = findings;

            onLoadAction = (o, manager) -> onLoad(o, manager);
            onStartAction = o -> onStart(o);
            onUnloadAction = o -> onUnload(o);
        }}};
    }

    /**
     * The returned callback casts its argument to IAndroidService, so the found object must be of
     * that type.
     */
    private static Action1 androidBinder(final Object serviceInstance) {
        return service -> bindAndroidService(serviceInstance, (IAndroidService) service);
    }

    private static void bindAndroidService(final Object serviceInstance,
                                           final IAndroidService service) {
        ((BuglyCrashService) serviceInstance).androidService = service;
    }

    private static Action1 deviceBinder(final Object serviceInstance) {
        return service -> bindDeviceService(serviceInstance, (IDeviceService) service);
    }

    private static void bindDeviceService(final Object serviceInstance,
                                          final IDeviceService service) {
        ((BuglyCrashService) serviceInstance).deviceService = service;
    }

    /**
     * Passes the parsed section straight to onServiceLoad; onServiceStart reads its appId when it
     * initializes Bugly.
     */
    private static void onLoad(final Object serviceInstance, final IConfigManager configManager) {
        ((BuglyCrashService) serviceInstance).onServiceLoad(
                configManager.read("plugin_crash_bugly", BuglyCrashService.Config.class)
        );
    }

    private static void onStart(final Object serviceInstance) {
        ((BuglyCrashService) serviceInstance).onServiceStart();
    }

    private static void onUnload(final Object serviceInstance) {
        ((BuglyCrashService) serviceInstance).onServiceUnload();
    }
}
