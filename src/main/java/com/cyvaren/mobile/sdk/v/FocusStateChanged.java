package com.cyvaren.mobile.sdk.v;

/**
 * The camera started or stopped focusing.
 */
public class FocusStateChanged {
    public final boolean focusing;

    public FocusStateChanged(boolean focusing) {
        this.focusing = focusing;
    }
}
