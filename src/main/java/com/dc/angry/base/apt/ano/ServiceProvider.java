package com.dc.angry.base.apt.ano;

/**
 * Marks a plug-in service; the framework's annotation processor generates its provider.
 */
public @interface ServiceProvider {
    /** The service interface the class is registered as. */
    Class<?> value();

    /** Tells apart several services of one interface. */
    String extra() default "";
}
