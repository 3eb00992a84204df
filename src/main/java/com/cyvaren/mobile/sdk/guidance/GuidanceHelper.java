/*
 * Derives alignment from the other five Guidance flags: aligned means none of movement, zoom out,
 * zoom in, turn or orientation is needed.
 */
package com.cyvaren.mobile.sdk.guidance;

class GuidanceHelper {

    public static boolean isAligned(Guidance g) {
        return !hasAnyGuidance(g);
    }

    private static boolean hasAnyGuidance(Guidance g) {
        // Short-circuits at the first true flag, so later flags are not queried once one is
        // needed.
        return g.isMovementNeeded()
            || g.isZoomOutNeeded()
            || g.isZoomInNeeded()
            || g.isTurnNeeded()
            || g.isOrientationNeeded();
    }
}
