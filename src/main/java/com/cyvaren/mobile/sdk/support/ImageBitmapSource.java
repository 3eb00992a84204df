package com.cyvaren.mobile.sdk.support;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

/**
 * Loads an image's bitmap at about the requested size.
 */
public interface ImageBitmapSource {
  Bitmap loadBitmap (Image image, int width, int height) throws KmcException;
}
