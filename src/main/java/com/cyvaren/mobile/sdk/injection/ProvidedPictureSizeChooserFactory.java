/*
 * Supplies a PictureSizeChooser by passing a CaptureModule.CameraSizeCreator from its provider
 * into CaptureModule's providePictureSizeChooser on each request.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PictureSizeChooser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedPictureSizeChooserFactory implements Factory {
    private final CaptureModule module;
    /**
     * The element type is nested in CaptureModule itself, so the module both defines this input
     * type and consumes it.
     */
    private final Provider<CaptureModule.CameraSizeCreator> provider;

    public ProvidedPictureSizeChooserFactory(CaptureModule module, Provider<CaptureModule.CameraSizeCreator> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getPictureSizeChooser();
    }

    public PictureSizeChooser getPictureSizeChooser() {
        // Throws NullPointerException with the message below when the module returns null. No
        // chooser is cached.
        return Preconditions.checkNotNull(
                module.providePictureSizeChooser(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PictureSizeChooser> create(CaptureModule module, Provider<CaptureModule.CameraSizeCreator> provider) {
        return new ProvidedPictureSizeChooserFactory(module, provider);
    }
}
