package com.cyvaren.mobile.sdk.capture;

import android.graphics.Bitmap;

/**
 * The captured images of a workflow, kept under string ids while its screens pass the ids on.
 */
public interface IImageStorage {
    Bitmap getImage(String id);

    void storeImage(String id, Bitmap bitmap);
}
