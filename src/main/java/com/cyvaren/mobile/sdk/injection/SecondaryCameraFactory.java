/*
 * Dagger factory that produces the secondary PreviewController. On each get() it resolves
 * FocusSettings from its provider and passes them to CameraModule.provideSecondaryCamera. Any null
 * result is turned into a NullPointerException with the message below.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.focus.FocusSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecondaryCameraFactory implements Factory<PreviewController> {
    private final CameraModule module;
    private final Provider<FocusSettings> provider;

    @Override
    public PreviewController get() {
        return provideCamera();
    }

    public SecondaryCameraFactory(CameraModule module, Provider<FocusSettings> provider) {
        // Active only with assertions enabled; without them a null argument is kept and fails
        // later in get().
        assert module != null;

        this.module = module;
        assert provider != null;

        this.provider = provider;
    }

    public PreviewController provideCamera() {
        return Preconditions.checkNotNull(this.module.provideSecondaryCamera(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewController> create(CameraModule module, Provider<FocusSettings> provider) {
        return new SecondaryCameraFactory(module, provider);
    }
}
