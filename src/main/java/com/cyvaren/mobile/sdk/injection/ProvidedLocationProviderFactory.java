/*
 * Builds a LocationProvider by handing a DeviceGPSManager from the provider to CaptureModule's
 * provideLocationProvider. The chain repeats for every get().
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.imaging.DeviceGPSManager;
import com.cyvaren.mobile.sdk.location.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is typed Object and getLocationProvider() is the typed
 * path to the same value.
 */
public final class ProvidedLocationProviderFactory implements Factory {
    private final CaptureModule module;
    private final Provider<DeviceGPSManager> provider;

    public ProvidedLocationProviderFactory(CaptureModule module, Provider<DeviceGPSManager> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getLocationProvider();
    }

    public LocationProvider getLocationProvider() {
        // Throws NullPointerException with the message below on a null module result; otherwise
        // returns the result unchanged.
        return Preconditions.checkNotNull(
                module.provideLocationProvider(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocationProvider> create(CaptureModule module, Provider<DeviceGPSManager> provider) {
        return new ProvidedLocationProviderFactory(module, provider);
    }
}
