package com.cyvaren.kmc.kut.utilities;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Rectangle helpers for the capture frame.
 */
public final class RectUtil {
    private RectUtil() {
    }

    /**
     * The largest rectangle of the given aspect ratio (short side over long side) that fits in the
     * area less the padding on each side, centred on the given point (the area's centre when
     * null), with its long side along the area's long side.
     *
     * @param paddingPercent padding on each side, in percent of the area's width or height
     */
    public static Rect createTargetRect(double paddingPercent, double aspectRatio, Point center, int width, int height) {
        double availableWidth = width * (1 - 2 * paddingPercent / 100);
        double availableHeight = height * (1 - 2 * paddingPercent / 100);
        double ratio = aspectRatio > 1 ? 1 / aspectRatio : aspectRatio;
        // long side over short side of the target, oriented like the area
        double wanted = width >= height ? 1 / ratio : ratio;
        double targetWidth = availableWidth;
        double targetHeight = targetWidth / wanted;
        if (targetHeight > availableHeight) {
            targetHeight = availableHeight;
            targetWidth = targetHeight * wanted;
        }
        int cx = center != null ? center.x : width / 2;
        int cy = center != null ? center.y : height / 2;
        int left = (int) Math.round(cx - targetWidth / 2);
        int top = (int) Math.round(cy - targetHeight / 2);
        return new Rect(left, top, left + (int) Math.round(targetWidth), top + (int) Math.round(targetHeight));
    }
}
