/*
 * ExampleHost passes an instance to load, which walks the array that init returns.
 */
package com.dc.angry.base.apt.api;

import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

/**
 * A generated provider: the host calls init() to learn the services it registers.
 */
public interface IGenProvider {
    ServiceProviderMetadata[] init();
}
