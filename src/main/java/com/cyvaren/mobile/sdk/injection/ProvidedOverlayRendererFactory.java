/*
 * Produces an OverlayRenderer from CaptureModule's provideOverlayRenderer, giving it the
 * RotationHelper that the provider returns at the time of each call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.RotationHelper;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedOverlayRendererFactory implements Factory {
    private final CaptureModule module;
    private final Provider<RotationHelper> provider;

    public ProvidedOverlayRendererFactory(CaptureModule module, Provider<RotationHelper> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    /**
     * Object-typed entry point required by the raw Factory type; it returns exactly what
     * getOverlayRenderer() returns.
     */
    @Override
    public Object get() {
        return getOverlayRenderer();
    }

    public OverlayRenderer getOverlayRenderer() {
        // Null results from the module are turned into a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideOverlayRenderer(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OverlayRenderer> create(CaptureModule module, Provider<RotationHelper> provider) {
        return new ProvidedOverlayRendererFactory(module, provider);
    }
}
