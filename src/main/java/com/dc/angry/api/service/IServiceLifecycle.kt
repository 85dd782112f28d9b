/*
 * T is the config class that onServiceLoad receives, such as TradPlusService.Config.
 */
package com.dc.angry.api.service

/** A plug-in service's lifecycle, driven by its provider: load with the config, then start. */
interface IServiceLifecycle<T> {
    fun onServiceLoad(config: T)
    fun onServiceStart()
    fun onServiceUnload()
}
