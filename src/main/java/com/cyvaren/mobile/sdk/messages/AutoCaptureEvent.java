package com.cyvaren.mobile.sdk.messages;

/**
 * A capture request: enabled starts it; explicit when the user forced it rather than the automatic criteria.
 */
public class AutoCaptureEvent {
    public final boolean enabled;
    public final boolean explicit;

    public AutoCaptureEvent(boolean enabled, boolean explicit) {
        this.enabled = enabled;
        this.explicit = explicit;
    }
}
