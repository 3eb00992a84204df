/*
 * Picks one preview size from a list of candidates for a target width and height.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Point;

import java.util.List;

public interface PreviewSizeChooser {

    Point chooseSize(List<Point> sizes, int width, int height);
}
