/*
 * Registers HykbLoginService as the ILoginService with extra hykb. init returns one metadata entry
 * that ties a lazily made singleton to three findings: IPackageInnerService, IAndroidService and
 * IDeviceService. Each finding is bound by a static helper that casts the instance and writes the
 * matching m-field. Lifecycle hooks likewise cast and forward to the service's own onServiceLoad,
 * onServiceStart and onServiceUnload. ExampleHost binds the findings before calling onLoadAction,
 * and every binder and hook acts on the instance that serviceGetter returns.
 */
package com.dc.angry.plugin_l_hykb;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IPackageInnerService;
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
 * Written by hand in the generated providers' form.
 */
public class Provider$com$dc$angry$plugin_l_hykb$HykbLoginService implements IGenProvider {

    @Override
    @SuppressWarnings({"Anonymous2MethodRef"})
    public ServiceProviderMetadata[] init() {
        // There is a new InstanceProvider per init call. Within one metadata entry the getter
        // always returns one instance, but calling init twice would give two separate services.
        final InstanceProvider<HykbLoginService> ip = new InstanceProvider<>(HykbLoginService::new);

        // Every finding has an empty path and extra, so ExampleHost looks each type up under the
        // extra "" it registers its own services with.
        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        // o is the plug-in instance the host got from serviceGetter; the binder returns the setter
        // for it.
        findings.add(ServiceFindingMetadata.create(
                "", IPackageInnerService.class, "", o -> packageBinder(o)
        ));
        findings.add(ServiceFindingMetadata.create(
                "", IAndroidService.class, "", o -> androidBinder(o)
        ));
        findings.add(ServiceFindingMetadata.create(
                "", IDeviceService.class, "", o -> deviceBinder(o)
        ));

        // The double braces make an anonymous subclass of ServiceProviderMetadata whose instance
        // initializer fills the public fields.
        return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {{
            path = "";
            serviceType = ILoginService.class;
            // With this extra the host keys the service as (ILoginService, hykb), so a lookup with
            // the default empty extra does not find it.
            extra = "hykb";
            // This is a method reference, so each call goes through getSingleTon and returns the
            // cached instance.
            serviceGetter = ip::getSingleTon;
            initialType = InitialType.JUST;
            serviceFindings = findings;

            onLoadAction = (o, manager) -> onLoad(o, manager);
            onStartAction = o -> onStart(o);
            onUnloadAction = o -> onUnload(o);
        }}};
    }

    /**
     * Action1 is used raw: the found service arrives as Object and is cast inside. A null, as when
     * nothing is registered under the key, passes the cast and is stored as null. A service of
     * another type throws ClassCastException when the action runs.
     */
    private static Action1 packageBinder(final Object serviceInstance) {
        return service -> bindPackageService(serviceInstance, (IPackageInnerService) service);
    }

    private static void bindPackageService(final Object serviceInstance,
                                           final IPackageInnerService service) {
        ((HykbLoginService) serviceInstance).mPackageService = service;
    }

    private static Action1 androidBinder(final Object serviceInstance) {
        return service -> bindAndroidService(serviceInstance, (IAndroidService) service);
    }

    private static void bindAndroidService(final Object serviceInstance,
                                           final IAndroidService service) {
        ((HykbLoginService) serviceInstance).mAndroidService = service;
    }

    private static Action1 deviceBinder(final Object serviceInstance) {
        return service -> bindDeviceService(serviceInstance, (IDeviceService) service);
    }

    private static void bindDeviceService(final Object serviceInstance,
                                          final IDeviceService service) {
        ((HykbLoginService) serviceInstance).mDeviceService = service;
    }

    /**
     * Reads section plugin_l_hykb as HykbLoginService.Config, so the config key must match this
     * name exactly. ExampleHost's CONFIG gives it game_id 4242, the gameId that the tests expect
     * in the init log.
     */
    private static void onLoad(final Object serviceInstance, final IConfigManager configManager) {
        ((HykbLoginService) serviceInstance).onServiceLoad(
                configManager.read("plugin_l_hykb", HykbLoginService.Config.class)
        );
    }

    private static void onStart(final Object serviceInstance) {
        ((HykbLoginService) serviceInstance).onServiceStart();
    }

    private static void onUnload(final Object serviceInstance) {
        ((HykbLoginService) serviceInstance).onServiceUnload();
    }
}
