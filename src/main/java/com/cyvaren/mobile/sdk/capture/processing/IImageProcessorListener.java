/*
 * Callback that receives an image once an IImageProcessor has processed it.
 */
package com.cyvaren.mobile.sdk.capture.processing;

import com.cyvaren.kmc.ken.engines.data.Image;

public interface IImageProcessorListener {
    void onImageProcessed(Image image);
}
