package com.cyvaren.mobile.sdk.overlayapi;

import android.content.res.Configuration;
import android.view.Surface;

/**
 * Display orientation helpers of the overlays.
 */
public final class OrientationUtils {
    private OrientationUtils() {
    }

    /**
     * Whether the device's natural (unrotated) orientation is landscape, from the display rotation
     * (Surface.ROTATION_*) and the configuration orientation: landscape at 0 or 180 degrees, or
     * portrait at 90 or 270 degrees.
     */
    public static boolean isNaturalLandscape(int rotation, int orientation) {
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        return turned ? orientation == Configuration.ORIENTATION_PORTRAIT
                : orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
