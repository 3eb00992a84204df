/*
 * Produces a CameraRegistry on demand: each get() pulls a CameraRegistrySource from the provider
 * and lets CaptureModule's provideCameraRegistry build the registry from it, without caching.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.CameraRegistry;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraRegistrySource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedCameraRegistryFactory implements Factory {
    private final CaptureModule module;
    private final Provider<CameraRegistrySource> provider;

    public ProvidedCameraRegistryFactory(CaptureModule module, Provider<CameraRegistrySource> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getCameraRegistry();
    }

    public CameraRegistry getCameraRegistry() {
        // A null from the module becomes a NullPointerException carrying the message below, so
        // callers never receive null.
        return Preconditions.checkNotNull(
                module.provideCameraRegistry(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation entry point that wraps the constructor and exposes the result under the
     * typed Factory interface.
     */
    public static Factory<CameraRegistry> create(CaptureModule module, Provider<CameraRegistrySource> provider) {
        return new ProvidedCameraRegistryFactory(module, provider);
    }
}
