/*
 * Detection frame that reports a DetectionResult in a view rotated by a multiple of 90 degrees.
 * Width and height swap for quarter turns, and the bounds are rotated from a copy of the result's
 * tetragon. Size, bounds and guidance are computed on first request and reused afterwards, and
 * guidance is a DetectionResultGuidance over the unrotated result.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.graphics.Point;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;

class RotatedDetectionFrame extends DetectionFrame {
    private final DetectionResult result;
    private final int rotation;
    /**
     * Dimensions of the unrotated image; they are also what the bounds rotation is measured
     * against.
     */
    private final int _width;
    private final int _height;
    private BoundingTetragon cachedBounds;
    private Point cachedSize;
    private Guidance guidance;

    public RotatedDetectionFrame(DetectionResult result, int width, int height, int rotation) {
        // Only rejects non-multiples of 90; values such as 360 or -90 pass here, but toRotation
        // throws for them when bounds are requested.
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException();
        }

        this.result = result;
        this.rotation = rotation;
        this._width = width;
        this._height = height;
    }

    @Override
    public int getWidth() {
        // Width and height share cachedSize, so the first call to either computes both.
        if (cachedSize == null) {
            cachedSize = computeSize();
        }
        return cachedSize.x;
    }

    @Override
    public int getHeight() {
        if (cachedSize == null) {
            cachedSize = computeSize();
        }
        return cachedSize.y;
    }

    @Override
    public BoundingTetragon getBounds() {
        if (cachedBounds == null) {
            cachedBounds = computeBounds();
        }
        return cachedBounds;
    }

    @Override
    public Guidance getGuidance() {
        if (guidance == null) {
            guidance = new DetectionResultGuidance(result);
        }

        return guidance;
    }

    private BoundingTetragon computeBounds() {
        // return original bounds if no rotation is needed
        BoundingTetragon b = result.getBounds();
        if (rotation != 0) {
            // The copy keeps the rotation from altering the tetragon held by the result, which
            // other code may still read.
            b = b.clone();
            BoundingTetragon.Rotation r = toRotation(rotation);
            b.rotate(_width, _height, r);
        }
        return b;
    }

    private Point computeSize() {
        return rotatedSize(_width, _height, rotation);
    }

    private static Point rotatedSize(int w, int h, int rotation) {
        int rotatedWidth = w;
        int rotatedHeight = h;
        // For example, 640 x 480 at 90 degrees becomes 480 x 640, while at 180 it stays 640 x 480.
        boolean keepsSides = (rotation % 180) == 0;
        if (!keepsSides) {
            rotatedWidth = h;
            rotatedHeight = w;
        }
        return new Point(rotatedWidth, rotatedHeight);
    }

    /**
     * Maps clockwise degrees to the tetragon's rotation constants; 0 never reaches here because
     * computeBounds skips it.
     */
    private static BoundingTetragon.Rotation toRotation(int rotation) {
        BoundingTetragon.Rotation r;
        switch (rotation) {
            case 90:
                r = BoundingTetragon.Rotation.RIGHT;
                break;
            case 180:
                r = BoundingTetragon.Rotation.FLIP;
                break;
            case 270:
                r = BoundingTetragon.Rotation.LEFT;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return r;
    }
}
