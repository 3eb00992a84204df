/*
 * Maps the overlay package's ProgressView, fetched from the provider, to the ui package's
 * ProgressView through CaptureModule's provideProgressView, once per get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.ui.ProgressView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedProgressViewFactory implements Factory {
    private final CaptureModule module;
    /**
     * Fully qualified because the ui ProgressView is imported under the short name; this provider
     * yields the overlay type.
     */
    private final Provider<com.cyvaren.mobile.sdk.overlay.ProgressView> provider;

    public ProvidedProgressViewFactory(CaptureModule module, Provider<com.cyvaren.mobile.sdk.overlay.ProgressView> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getProgressView();
    }

    public ProgressView getProgressView() {
        // A null from the module triggers a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideProgressView(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProgressView> create(CaptureModule module, Provider<com.cyvaren.mobile.sdk.overlay.ProgressView> provider) {
        return new ProvidedProgressViewFactory(module, provider);
    }
}
