/*
 * Pairs a rectangle with a rotation value to form one entry in the focus-area lists of
 * CameraParameters. The Rect is stored and returned by reference, so changing it also changes the
 * area.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Rect;

public class CameraArea {

    private final Rect bounds;

    private final int rotation;

    public CameraArea(Rect bounds, int rotation) {
        this.bounds = bounds;
        this.rotation = rotation;
    }

    public Rect getRect() {
        return bounds;
    }

    public int getRotation() {
        return rotation;
    }

}
