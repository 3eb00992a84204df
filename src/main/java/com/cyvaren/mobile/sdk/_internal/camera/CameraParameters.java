/*
 * Abstracts camera settings: flash mode, focus mode, focus areas, and picture and preview sizes
 * and formats. Each setting has a getter and a list of supported values, so callers can check a
 * value before setting it. The getter for the maximum number of focus areas bounds how many areas
 * can be set.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Point;

import com.cyvaren.kmc.kui.uicontrols.data.Flash;

import java.util.List;

public interface CameraParameters {
    void setFlashMode(Flash flash);

    void setFocusMode(FocusMode focusMode);

    void setPictureSize(Point pictureSize);

    void setPreviewSize(Point previewSize);

    List<CameraArea> getFocusAreas();

    int getMaxNumFocusAreas();

    int getPictureFormat();

    int getPreviewFormat();

    Point getPreviewSize();

    Point getPictureSize();

    List<Flash> getSupportedFlashModes();

    List<FocusMode> getSupportedFocusModes();

    List<Point> getSupportedPictureSizes();

    List<Point> getSupportedPreviewSizes();

    Flash getFlashMode();

    FocusMode getFocusMode();

    void setFocusAreas(List<CameraArea> areas );
}
