/*
 * Dagger module that exposes Android system services and the asset manager, each looked up from
 * the injected Context on every request. The strings are the standard Context service names for
 * window, sensor, location and connectivity. Each result is cast to the matching manager type.
 */
package com.cyvaren.mobile.sdk.injection;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import dagger.Provides;

@dagger.Module
public class ProvidersModule {
    @Provides
    public WindowManager provideWindowManager(Context context) {
        return (WindowManager)context.getSystemService("window");
    }

    @Provides
    public AssetManager provideAssetManager(Context context) {
        return context.getAssets();
    }

    @Provides
    public SensorManager provideSensorManager(Context context) {
        return (SensorManager)context.getSystemService("sensor");
    }

    @Provides
    public LocationManager provideLocationManager(Context context) {
        return (LocationManager)context.getSystemService("location");
    }

    @Provides
    public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager)context.getSystemService("connectivity");
    }
}
