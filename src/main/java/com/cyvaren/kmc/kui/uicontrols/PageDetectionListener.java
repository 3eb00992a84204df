package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each page detected in the preview.
 */
public interface PageDetectionListener {
    void pageDetected(PageDetectionEvent event);
}
