package com.cyvaren.mobile.sdk.support;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * This interface describes functionality of image processor.
 */
public interface ImageProcessor2 {
  /**
   * Describes result of {@code process(Image)} method.
   */
  interface ProcessResult {
    /**
     * Releases what processing loaded.
     *
     * @return true if a loaded bitmap was cleared. Otherwise returns false.
     */
    boolean release();

    /**
     * @return Bitmap of the processing result.
     */
    Bitmap getBitmap();
  }

  /**
   * Performs processing of the requested image.
   *
   * @param image image to be processed
   * @return result of processing.
   */
  ProcessResult process(Image image);
}
