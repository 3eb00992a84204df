/*
 * Immutable value holding two flags and horizontal and vertical scale factors. It carries no
 * logic.
 */
package com.cyvaren.mobile.sdk.bitmap;

public class DisplayTransform {
    public final boolean enabled;
    public final boolean mirrored;
    public final float scaleX;
    public final float scaleY;

    public DisplayTransform(boolean enabled, boolean mirrored, float scaleX, float scaleY) {
        this.enabled = enabled;
        this.mirrored = mirrored;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
