/*
 * Extends TFApplication's startup by passing the application to AppInitializer: once after the
 * parent's onCreate, once for dependency setup, and once for services after the parent's services
 * are started.
 */
package com.galvidex.textfree.call.adlib.app;

import com.galvidex.textfree.call.app.TFApplication;

import shared.AppInitializer;

public class AdlibApplication extends TFApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }

    public static AdlibApplication getInstance() {
        // Casts the inherited instance, so this throws ClassCastException if the running
        // application is a different TFApplication subclass.
        return (AdlibApplication) instance;
    }

    @Override
    protected void initDependencies() {
        AppInitializer.initDependencies(this);
    }

    @Override
    protected void initServices() {
        super.initServices();

        AppInitializer.initServices(this);
    }
}
