/*
 * On each request a DefaultCaptureImageProcessor is fetched from the provider and adapted to
 * IImageProcessor by CaptureModule's provideImageProcessor. No instance is cached, so every call
 * reaches the module again.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.imageprocessing.DefaultCaptureImageProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the IImageProcessor that the module builds from an DefaultCaptureImageProcessor. get() returns
 * the same value as getImageProcessor(), typed as Object.
 */
public final class ProvidedImageProcessorFactory implements Factory {
    private final CaptureModule module;
    private final Provider<DefaultCaptureImageProcessor> provider;

    public ProvidedImageProcessorFactory(CaptureModule module, Provider<DefaultCaptureImageProcessor> provider) {
        // These assertions guard the arguments only when enabled; otherwise a null is kept and
        // causes a NullPointerException at the first getImageProcessor().
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getImageProcessor();
    }

    public IImageProcessor getImageProcessor() {
        // Because of the null check, a module that returns null raises NullPointerException with
        // the message below instead of passing null on.
        return Preconditions.checkNotNull(
                module.provideImageProcessor(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IImageProcessor> create(CaptureModule module, Provider<DefaultCaptureImageProcessor> provider) {
        return new ProvidedImageProcessorFactory(module, provider);
    }
}
