/*
 * Dagger module binding the overlay view interface to the injected debug view, returned unchanged.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import dagger.Provides;

@dagger.Module
public class CaptureAnimationsModuleDebug {
    @Provides
    public IDocumentBaseOverlayView provideIDocumentBaseOverlayView(DocumentBaseOverlayViewDebug obj)
    {
        return obj;
    }
}
