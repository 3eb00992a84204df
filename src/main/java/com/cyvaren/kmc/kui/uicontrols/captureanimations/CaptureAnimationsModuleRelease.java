/*
 * Dagger module binding the overlay view interface to the injected release view, returned
 * unchanged.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import dagger.Provides;

@dagger.Module
public class CaptureAnimationsModuleRelease {
    @Provides
    public IDocumentBaseOverlayView provideIDocumentBaseOverlayView(DocumentBaseOverlayView obj)
    {
        return obj;
    }
}
