/*
 * Stateless enum singleton factory: create returns the single INSTANCE, and each get call builds a
 * new ImageBitmapLoader.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum ImageBitmapLoaderFactory implements Factory<ImageBitmapLoader> {
   INSTANCE;

   @Override public ImageBitmapLoader get() {
      return createLoader();
   }

   public ImageBitmapLoader createLoader() {
      return new ImageBitmapLoader();
   }

   public static Factory<ImageBitmapLoader> create() {
      return INSTANCE;
   }
}
