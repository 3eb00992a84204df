package com.cyvaren.mobile.sdk.messages;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * A captured picture, as a bitmap and as an SDK image.
 */
public class CapturedBitmapEvent {
    public final Bitmap bitmap;
    public final Image image;

    public CapturedBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.image = new Image(bitmap);
    }
}
