package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.Point;

import com.cyvaren.mobile.sdk._internal.camera.PreviewSizeChooser;

import java.util.List;

import javax.inject.Inject;

/**
 * Picks the camera size whose aspect ratio is closest to the target's (orientation aside) and,
 * among those, the one whose area is closest to the target's.
 */
public class DefaultPreviewSizeChooser implements PreviewSizeChooser {
    @Inject
    public DefaultPreviewSizeChooser() {
    }

    @Override
    public Point chooseSize(List<Point> sizes, int width, int height) {
        double target = ratio(width, height);
        long targetArea = (long) width * height;
        Point best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Point size : sizes) {
            double ratioDiff = Math.abs(ratio(size.x, size.y) - target);
            long areaDiff = Math.abs((long) size.x * size.y - targetArea);
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    private static double ratio(int a, int b) {
        return Math.max(a, b) / (double) Math.max(1, Math.min(a, b));
    }
}
