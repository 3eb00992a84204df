/*
 * Supplies a new ImageCaptureStatsLogger on every get call, built with the EventBus taken from the
 * stored provider.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageCaptureStatsLoggerFactory implements Factory<ImageCaptureStatsLogger> {
   private final Provider<EventBus> busProvider;

   @Override public ImageCaptureStatsLogger get() {
      return createStatsLogger();
   }

   public ImageCaptureStatsLoggerFactory(Provider<EventBus> busProvider) {
      assert busProvider != null;
      this.busProvider = busProvider;
   }

   /**
    * Each logger registers itself on the bus in its constructor, so every call adds another
    * subscriber.
    */
   public ImageCaptureStatsLogger createStatsLogger() {
      return new ImageCaptureStatsLogger(busProvider.get());
   }

   public static Factory<ImageCaptureStatsLogger> create(Provider<EventBus> busProvider) {
      return new ImageCaptureStatsLoggerFactory(busProvider);
   }
}
