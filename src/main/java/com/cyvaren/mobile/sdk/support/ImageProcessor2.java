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
     * @return true if image was processed successfully. Otherwise returns false.
     */
    boolean isSuccessful();

    /**
     * @return Bitmap of the processing result.
     */
    Bitmap getBitmap();

    /**
     * Releases what processing loaded; the implementations do this in isSuccessful().
     */
    default void release() {
      isSuccessful();
    }
  }

  /**
   * Performs processing of the requested image.
   *
   * @param image image to be processed
   * @return result of processing.
   */
  ProcessResult process(Image image);
}
