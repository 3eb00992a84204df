/*
 * Stateless enum singleton whose get returns a new ImageMetadataStore on each call, though all
 * stores share that class's static entry map.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum ImageMetadataStoreFactory implements Factory<ImageMetadataStore> {
   INSTANCE;

   @Override public ImageMetadataStore get() {
      return createStore();
   }

   public ImageMetadataStore createStore() {
      return new ImageMetadataStore();
   }

   public static Factory<ImageMetadataStore> create() {
      return INSTANCE;
   }
}
