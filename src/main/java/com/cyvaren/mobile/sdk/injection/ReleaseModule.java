/*
 * Binds CaptureController, DocumentOverlay and IDocumentDetector to BaseCaptureController,
 * DocumentOverlayView and DocumentDetector by returning each injected object unchanged.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.guidance.BaseCaptureController;
import com.cyvaren.mobile.sdk.overlay.DocumentOverlayView;
import com.cyvaren.mobile.sdk.ui.DocumentOverlay;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the same three types as CoreModule, so Dagger reports duplicate bindings for a
 * component that installs both.
 */
@Module
public class ReleaseModule {

    @Provides
    public CaptureController provideReleaseBinding(final BaseCaptureController data) {
        return data;
    }

    @Provides
    public DocumentOverlay provideReleaseData(final DocumentOverlayView data) {
        return data;
    }

    @Provides
    public IDocumentDetector provideDetector(final DocumentDetector data) {
        return data;
    }

}
