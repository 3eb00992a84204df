package com.cyvaren.mobile.sdk.busevents;

/**
 * The camera preview started or stopped.
 */
public class PreviewStateChanged {
    public final boolean running;

    public PreviewStateChanged(boolean running) {
        this.running = running;
    }
}
