/*
 * Builds a new ImageCaptureController on every get call. It calls the no-argument constructor,
 * then passes the object through the supplied members injector, which fills its fields and
 * registers it on the bus.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ImageCaptureControllerFactory implements Factory<ImageCaptureController> {
   private final MembersInjector<ImageCaptureController> membersInjector;

   @Override public ImageCaptureController get() {
      return createController();
   }

   public ImageCaptureControllerFactory(MembersInjector<ImageCaptureController> membersInjector) {
      // This null check runs only when JVM assertions are enabled.
      assert membersInjector != null;
      this.membersInjector = membersInjector;
   }

   public ImageCaptureController createController() {
      return MembersInjectors.injectMembers(membersInjector, new ImageCaptureController());
   }

   public static Factory<ImageCaptureController> create(
         MembersInjector<ImageCaptureController> membersInjector) {
      return new ImageCaptureControllerFactory(membersInjector);
   }
}
