package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.events.ContinuousResetProcessor;
import com.cyvaren.mobile.sdk.events.FrameGateProcessor;
import com.cyvaren.mobile.sdk.events.GatedEventHandler;
import com.cyvaren.mobile.sdk.events.StabilityGateProcessor;
import com.cyvaren.mobile.sdk.imaging.ImageSaver;
import com.cyvaren.mobile.sdk.imaging.OrientationSensor;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills every injected field of ImageCaptureController from its provider and then registers the
 * controller with the bus. Each provider's get() is called once per injection, so the scoping of
 * the provided objects decides whether controllers share them.
 */
public final class ImageCaptureControllerMembersInjector
      implements MembersInjector<ImageCaptureController> {
   private final Provider<EventBus> busProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> focusControllerProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.EventRelay> pageDetectControllerProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> levelnessControllerProvider;
   private final Provider<ContinuousResetProcessor> stabilityControllerProvider;
   private final Provider<FrameGateProcessor> exposureControllerProvider;
   private final Provider<StabilityGateProcessor> continuousCaptureControllerProvider;
   private final Provider<GatedEventHandler> imageStoreProvider;
   private final Provider<OrientationMonitor> previewControllerProvider;
   private final Provider<ImageCaptureStatsLogger> statsLoggerProvider;
   private final Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> imageProcessorProvider;
   private final Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider;
   private final Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider;

   /**
    * Delegates to injectAll, which also performs the bus registration.
    */
   @Override
   public void injectMembers(ImageCaptureController instance) {
      injectAll(instance);
   }

   public ImageCaptureControllerMembersInjector(Provider<EventBus> busProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> focusControllerProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.EventRelay> pageDetectControllerProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> levelnessControllerProvider,
                                                Provider<ContinuousResetProcessor> stabilityControllerProvider,
                                                Provider<FrameGateProcessor> exposureControllerProvider,
                                                Provider<StabilityGateProcessor> continuousCaptureControllerProvider,
                                                Provider<GatedEventHandler> imageStoreProvider,
                                                Provider<OrientationMonitor> previewControllerProvider,
                                                Provider<ImageCaptureStatsLogger> statsLoggerProvider,
                                                Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> imageProcessorProvider,
                                                Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider,
                                                Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider) {
      // These checks run only with assertions enabled; otherwise a null provider surfaces later as
      // a NullPointerException inside injectAll.
      assert busProvider != null;
      this.busProvider = busProvider;
      assert focusControllerProvider != null;
      this.focusControllerProvider = focusControllerProvider;
      assert pageDetectControllerProvider != null;
      this.pageDetectControllerProvider = pageDetectControllerProvider;
      assert levelnessControllerProvider != null;
      this.levelnessControllerProvider = levelnessControllerProvider;
      assert stabilityControllerProvider != null;
      this.stabilityControllerProvider = stabilityControllerProvider;
      assert exposureControllerProvider != null;
      this.exposureControllerProvider = exposureControllerProvider;
      assert continuousCaptureControllerProvider != null;
      this.continuousCaptureControllerProvider = continuousCaptureControllerProvider;
      assert imageStoreProvider != null;
      this.imageStoreProvider = imageStoreProvider;
      assert previewControllerProvider != null;
      this.previewControllerProvider = previewControllerProvider;
      assert statsLoggerProvider != null;
      this.statsLoggerProvider = statsLoggerProvider;
      assert imageProcessorProvider != null;
      this.imageProcessorProvider = imageProcessorProvider;
      assert imageSaverProvider != null;
      this.imageSaverProvider = imageSaverProvider;
      assert cameraControllerProvider != null;
      this.cameraControllerProvider = cameraControllerProvider;
   }

   /**
    * Static entry point equivalent to the constructor, taking the providers in the same order.
    */
   public static MembersInjector<ImageCaptureController> create(
         Provider<EventBus> busProvider,
         Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> focusControllerProvider,
         Provider<com.cyvaren.mobile.sdk.events.EventRelay> pageDetectControllerProvider,
         Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> levelnessControllerProvider,
         Provider<ContinuousResetProcessor> stabilityControllerProvider,
         Provider<FrameGateProcessor> exposureControllerProvider,
         Provider<StabilityGateProcessor> continuousCaptureControllerProvider,
         Provider<GatedEventHandler> imageStoreProvider,
         Provider<OrientationMonitor> previewControllerProvider,
         Provider<ImageCaptureStatsLogger> statsLoggerProvider,
         Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> imageProcessorProvider,
         Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider,
         Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider) {
      return new ImageCaptureControllerMembersInjector(
            busProvider, focusControllerProvider, pageDetectControllerProvider, levelnessControllerProvider, stabilityControllerProvider, exposureControllerProvider, continuousCaptureControllerProvider, imageStoreProvider, previewControllerProvider, statsLoggerProvider, imageProcessorProvider, imageSaverProvider, cameraControllerProvider);
   }

   public void injectAll(ImageCaptureController instance) {
      // A null instance fails here with a message instead of on the first field write.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      }
      // All fields are set before registration, so any event delivered once the controller is
      // registered finds _bus and the processors in place.
      instance._bus = busProvider.get();
      instance.focusController = focusControllerProvider.get();
      instance.pageDetectController = pageDetectControllerProvider.get();
      instance.levelnessController = levelnessControllerProvider.get();
      instance.stabilityController = stabilityControllerProvider.get();
      instance.exposureController = exposureControllerProvider.get();
      instance.continuousCaptureController = continuousCaptureControllerProvider.get();
      instance.imageStore = imageStoreProvider.get();
      instance.previewController = previewControllerProvider.get();
      // Getting the stats logger from its provider constructs it when the provider is not scoped,
      // and a new logger registers itself with the bus.
      instance.statsLogger = statsLoggerProvider.get();
      instance.imageProcessor = imageProcessorProvider.get();
      instance.imageSaver = imageSaverProvider.get();
      instance.cameraController = cameraControllerProvider.get();
      // busProvider.get() is called again here; events posted through _bus reach this controller
      // only if both calls return the same bus.
      instance.registerWithBus(busProvider.get());
   }

   /**
    * The static inject methods set one field each and never register with the bus; using only
    * these leaves the controller unsubscribed.
    */
   public static void injectBus(ImageCaptureController instance,
                                Provider<EventBus> busProvider) {
      instance._bus = busProvider.get();
   }

   public static void injectFocusController(ImageCaptureController instance,
                                            Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> focusControllerProvider) {
      instance.focusController = focusControllerProvider.get();
   }

   public static void injectPageDetectController(ImageCaptureController instance,
                                                 Provider<com.cyvaren.mobile.sdk.events.EventRelay> pageDetectControllerProvider) {
      instance.pageDetectController = pageDetectControllerProvider.get();
   }

   public static void injectLevelnessController(ImageCaptureController instance,
                                                Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> levelnessControllerProvider) {
      instance.levelnessController = levelnessControllerProvider.get();
   }

   public static void injectStabilityController(ImageCaptureController instance,
                                                Provider<ContinuousResetProcessor> stabilityControllerProvider) {
      instance.stabilityController = stabilityControllerProvider.get();
   }

   public static void injectExposureController(ImageCaptureController instance,
                                               Provider<FrameGateProcessor> exposureControllerProvider) {
      instance.exposureController = exposureControllerProvider.get();
   }

   public static void injectContinuousCaptureController(
      ImageCaptureController instance,
      Provider<StabilityGateProcessor> continuousCaptureControllerProvider) {
      instance.continuousCaptureController = continuousCaptureControllerProvider.get();
   }

   public static void injectImageStore(ImageCaptureController instance,
                                       Provider<GatedEventHandler> imageStoreProvider) {
      instance.imageStore = imageStoreProvider.get();
   }

   public static void injectPreviewController(ImageCaptureController instance,
                                              Provider<OrientationMonitor> previewControllerProvider) {
      instance.previewController = previewControllerProvider.get();
   }

   public static void injectStatsLogger(ImageCaptureController instance,
                                        Provider<ImageCaptureStatsLogger> statsLoggerProvider) {
      instance.statsLogger = statsLoggerProvider.get();
   }

   /**
    * OrientationSensor here is the imported name of the same imaging type used by the other
    * signatures.
    */
   public static void injectImageProcessor(ImageCaptureController instance,
                                           Provider<OrientationSensor> imageProcessorProvider) {
      instance.imageProcessor = imageProcessorProvider.get();
   }

   public static void injectImageSaver(ImageCaptureController instance,
                                       Provider<ImageSaver> imageSaverProvider) {
      instance.imageSaver = imageSaverProvider.get();
   }

   public static void injectCameraController(ImageCaptureController instance,
                                             Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider) {
      instance.cameraController = cameraControllerProvider.get();
   }
}
