/*
 * Yes/no questions a capture screen asks about the current detection: what the user must still
 * change and whether nothing remains.
 */
package com.cyvaren.mobile.sdk.guidance;

interface Guidance {
    boolean isMovementNeeded();

    boolean isZoomInNeeded();

    boolean isZoomOutNeeded();

    boolean isTurnNeeded();

    boolean isOrientationNeeded();

    boolean isAligned();
}
