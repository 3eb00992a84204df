/*
 * Creates a PreviewSizeChooser via CaptureModule's providePreviewSizeChooser, taking a
 * PreviewSizeSource from the provider every time get() runs.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewSizeChooser;
import com.cyvaren.mobile.sdk._internal.impl.camera.PreviewSizeSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Factory type: get() is typed Object, while getPreviewSizeChooser() returns
 * the same chooser with its own type.
 */
public final class ProvidedPreviewSizeChooserFactory implements Factory {
    private final CaptureModule module;
    private final Provider<PreviewSizeSource> provider;

    public ProvidedPreviewSizeChooserFactory(CaptureModule module, Provider<PreviewSizeSource> provider) {
        // These assertions are skipped unless enabled; a null argument then shows up as a
        // NullPointerException on first use.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getPreviewSizeChooser();
    }

    public PreviewSizeChooser getPreviewSizeChooser() {
        return Preconditions.checkNotNull(
                module.providePreviewSizeChooser(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewSizeChooser> create(CaptureModule module, Provider<PreviewSizeSource> provider) {
        return new ProvidedPreviewSizeChooserFactory(module, provider);
    }
}
