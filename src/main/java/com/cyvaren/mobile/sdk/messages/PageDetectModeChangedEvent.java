/*
 * Holds the new page detection mode, set once at construction and never changed.
 */
package com.cyvaren.mobile.sdk.messages;

import com.cyvaren.kmc.kui.uicontrols.data.PageDetectMode;

/**
 * The page detection mode changed.
 */
public class PageDetectModeChangedEvent {
    public final PageDetectMode mode;

    public PageDetectModeChangedEvent(PageDetectMode mode) {
        this.mode = mode;
    }
}
