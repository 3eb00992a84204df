package com.cyvaren.mobile.sdk.busevents;

/**
 * The camera preview started or stopped. Read as running, active, previewing or started by its subscribers.
 */
public class PreviewStateChanged {
    public final boolean running;
    public final boolean active;
    public final boolean previewing;
    public final boolean started;

    public PreviewStateChanged(boolean running) {
        this.running = running;
        this.active = running;
        this.previewing = running;
        this.started = running;
    }
}
