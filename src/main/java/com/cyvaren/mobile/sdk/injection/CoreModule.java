/*
 * Binds three interfaces, CaptureController, DocumentOverlay and IDocumentDetector, to
 * DebugCaptureController, DebugOverlayView and DocumentDetectorDebug by returning each injected
 * object unchanged.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.ken.engines.DocumentDetectorDebug;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.guidance.DebugCaptureController;
import com.cyvaren.mobile.sdk.overlay.DebugOverlayView;
import com.cyvaren.mobile.sdk.ui.DocumentOverlay;

import dagger.Module;
import dagger.Provides;

/**
 * ReleaseModule provides the same three types, so Dagger reports duplicate bindings if a component
 * installs both modules.
 */
@Module
public class CoreModule {

    @Provides
    public CaptureController provideCoreBinding(final DebugCaptureController data) {
        return data;
    }

    @Provides
    public DocumentOverlay provideCoreData(final DebugOverlayView data) {
        return data;
    }

    @Provides
    public IDocumentDetector provideDebugDetector(final DocumentDetectorDebug data) {
        return data;
    }

}
