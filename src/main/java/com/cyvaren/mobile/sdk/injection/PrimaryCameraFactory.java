/*
 * Dagger factory that produces the primary PreviewController. On each get() it resolves an
 * AutoFocusController from its provider and passes it to CameraModule.providePrimaryCamera. A null
 * result is rejected with a NullPointerException carrying the message below.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.focus.AutoFocusController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimaryCameraFactory implements Factory<PreviewController> {
    private final CameraModule module;
    private final Provider<AutoFocusController> provider;

    @Override
    public PreviewController get() {
        return provideCamera();
    }

    public PrimaryCameraFactory(CameraModule module, Provider<AutoFocusController> provider) {
        // These asserts check arguments only when the JVM runs with assertions enabled; otherwise
        // a null is stored silently.
        assert module != null;

        this.module = module;
        assert provider != null;

        this.provider = provider;
    }

    public PreviewController provideCamera() {
        return Preconditions.checkNotNull(this.module.providePrimaryCamera(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewController> create(CameraModule module, Provider<AutoFocusController> provider) {
        return new PrimaryCameraFactory(module, provider);
    }
}
