/*
 * Picks a camera picture size for a preferred width and height point.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Point;
import android.hardware.Camera;

public interface PictureSizeChooser {

    Camera.Size findPictureSize(Point preferredSize);
}
