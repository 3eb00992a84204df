/*
 * Fills every injected field of an ImageCaptureController from a matching Provider, then registers
 * the controller with the event bus. The constructor and create take the thirteen providers in one
 * fixed order and keep them. injectMembers delegates to injectAll, which asks each provider for a
 * value on every call, so the instances the controller receives depend on each provider's own
 * scoping. The static injectX methods each set a single field from a given provider, with no null
 * check and no bus registration.
 */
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

public final class ImageCaptureControllerMembersInjector
      implements MembersInjector<ImageCaptureController> {
   /**
    * One provider per injected controller field; each is final and set once in the constructor.
    */
   private final Provider<EventBus> busProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> captureProcessorProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.EventRelay> eventRelayProvider;
   private final Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> pageDetectProcessorProvider;
   private final Provider<ContinuousResetProcessor> continuousResetProcessorProvider;
   private final Provider<FrameGateProcessor> frameGateProcessorProvider;
   private final Provider<StabilityGateProcessor> stabilityGateProcessorProvider;
   private final Provider<GatedEventHandler> gatedEventHandlerProvider;
   private final Provider<OrientationMonitor> orientationMonitorProvider;
   private final Provider<ImageCaptureStatsLogger> statsLoggerProvider;
   private final Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> orientationSensorProvider;
   private final Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider;
   private final Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider;

   @Override
   public void injectMembers(ImageCaptureController instance) {
      injectAll(instance);
   }

   /**
    * Parameter order matches the field order and the argument order in create; each provider is
    * stored as given.
    */
   public ImageCaptureControllerMembersInjector(Provider<EventBus> busProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> captureProcessorProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.EventRelay> eventRelayProvider,
                                                Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> pageDetectProcessorProvider,
                                                Provider<ContinuousResetProcessor> continuousResetProcessorProvider,
                                                Provider<FrameGateProcessor> frameGateProcessorProvider,
                                                Provider<StabilityGateProcessor> stabilityGateProcessorProvider,
                                                Provider<GatedEventHandler> gatedEventHandlerProvider,
                                                Provider<OrientationMonitor> orientationMonitorProvider,
                                                Provider<ImageCaptureStatsLogger> statsLoggerProvider,
                                                Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> orientationSensorProvider,
                                                Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider,
                                                Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider) {
      // These asserts reject null providers only when JVM assertions are enabled. Otherwise a null
      // provider is stored and fails with a NullPointerException once injectAll calls get on it.
      assert busProvider != null;
      this.busProvider = busProvider;
      assert captureProcessorProvider != null;
      this.captureProcessorProvider = captureProcessorProvider;
      assert eventRelayProvider != null;
      this.eventRelayProvider = eventRelayProvider;
      assert pageDetectProcessorProvider != null;
      this.pageDetectProcessorProvider = pageDetectProcessorProvider;
      assert continuousResetProcessorProvider != null;
      this.continuousResetProcessorProvider = continuousResetProcessorProvider;
      assert frameGateProcessorProvider != null;
      this.frameGateProcessorProvider = frameGateProcessorProvider;
      assert stabilityGateProcessorProvider != null;
      this.stabilityGateProcessorProvider = stabilityGateProcessorProvider;
      assert gatedEventHandlerProvider != null;
      this.gatedEventHandlerProvider = gatedEventHandlerProvider;
      assert orientationMonitorProvider != null;
      this.orientationMonitorProvider = orientationMonitorProvider;
      assert statsLoggerProvider != null;
      this.statsLoggerProvider = statsLoggerProvider;
      assert orientationSensorProvider != null;
      this.orientationSensorProvider = orientationSensorProvider;
      assert imageSaverProvider != null;
      this.imageSaverProvider = imageSaverProvider;
      assert cameraControllerProvider != null;
      this.cameraControllerProvider = cameraControllerProvider;
   }

   /**
    * Static entry point that passes the thirteen providers to the constructor unchanged and in the
    * same order.
    */
   public static MembersInjector<ImageCaptureController> create(
         Provider<EventBus> busProvider,
         Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> captureProcessorProvider,
         Provider<com.cyvaren.mobile.sdk.events.EventRelay> eventRelayProvider,
         Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> pageDetectProcessorProvider,
         Provider<ContinuousResetProcessor> continuousResetProcessorProvider,
         Provider<FrameGateProcessor> frameGateProcessorProvider,
         Provider<StabilityGateProcessor> stabilityGateProcessorProvider,
         Provider<GatedEventHandler> gatedEventHandlerProvider,
         Provider<OrientationMonitor> orientationMonitorProvider,
         Provider<ImageCaptureStatsLogger> statsLoggerProvider,
         Provider<com.cyvaren.mobile.sdk.imaging.OrientationSensor> orientationSensorProvider,
         Provider<com.cyvaren.mobile.sdk.imaging.ImageSaver> imageSaverProvider,
         Provider<com.cyvaren.mobile.sdk._internal.impl.camera.CameraController> cameraControllerProvider) {
      return new ImageCaptureControllerMembersInjector(
            busProvider, captureProcessorProvider, eventRelayProvider, pageDetectProcessorProvider, continuousResetProcessorProvider, frameGateProcessorProvider, stabilityGateProcessorProvider, gatedEventHandlerProvider, orientationMonitorProvider, statsLoggerProvider, orientationSensorProvider, imageSaverProvider, cameraControllerProvider);
   }

   public void injectAll(ImageCaptureController instance) {
      // A null controller fails here, before any provider is asked for a value.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      }
      // Each assignment calls get anew, so a provider that hands out new objects gives this
      // controller its own instances.
      instance._bus = busProvider.get();
      instance.captureProcessor = captureProcessorProvider.get();
      instance.eventRelay = eventRelayProvider.get();
      instance.pageDetectProcessor = pageDetectProcessorProvider.get();
      instance.continuousResetProcessor = continuousResetProcessorProvider.get();
      instance.frameGateProcessor = frameGateProcessorProvider.get();
      instance.stabilityGateProcessor = stabilityGateProcessorProvider.get();
      instance.gatedEventHandler = gatedEventHandlerProvider.get();
      instance.orientationMonitor = orientationMonitorProvider.get();
      instance.statsLogger = statsLoggerProvider.get();
      instance.orientationSensor = orientationSensorProvider.get();
      instance.imageSaver = imageSaverProvider.get();
      instance.cameraController = cameraControllerProvider.get();
      // Registration comes last, so the bus can deliver events only after every field is set,
      // including the processors that onStart attaches. busProvider.get is called a second time
      // here, and the controller registers with that result; it matches _bus only when the
      // provider returns the same instance twice.
      instance.registerWithBus(busProvider.get());
   }

   /**
    * Sets only _bus; unlike injectAll, this does not register the controller with the bus.
    */
   public static void injectBus(ImageCaptureController instance,
                                Provider<EventBus> busProvider) {
      instance._bus = busProvider.get();
   }

   /**
    * Sets captureProcessor, the first processor onStart attaches.
    */
   public static void injectCaptureProcessor(ImageCaptureController instance,
                                            Provider<com.cyvaren.mobile.sdk.events.CaptureProcessor> captureProcessorProvider) {
      instance.captureProcessor = captureProcessorProvider.get();
   }

   /**
    * Sets eventRelay, the second processor onStart attaches.
    */
   public static void injectEventRelay(ImageCaptureController instance,
                                                 Provider<com.cyvaren.mobile.sdk.events.EventRelay> eventRelayProvider) {
      instance.eventRelay = eventRelayProvider.get();
   }

   /**
    * Sets pageDetectProcessor, the third processor onStart attaches.
    */
   public static void injectPageDetectProcessor(ImageCaptureController instance,
                                                Provider<com.cyvaren.mobile.sdk.events.PageDetectProcessor> pageDetectProcessorProvider) {
      instance.pageDetectProcessor = pageDetectProcessorProvider.get();
   }

   /**
    * Sets continuousResetProcessor, the fourth processor onStart attaches.
    */
   public static void injectContinuousResetProcessor(ImageCaptureController instance,
                                                Provider<ContinuousResetProcessor> continuousResetProcessorProvider) {
      instance.continuousResetProcessor = continuousResetProcessorProvider.get();
   }

   /**
    * Sets frameGateProcessor, the fifth processor onStart attaches.
    */
   public static void injectFrameGateProcessor(ImageCaptureController instance,
                                               Provider<FrameGateProcessor> frameGateProcessorProvider) {
      instance.frameGateProcessor = frameGateProcessorProvider.get();
   }

   /**
    * Sets stabilityGateProcessor, the sixth processor onStart attaches.
    */
   public static void injectStabilityGateProcessor(
      ImageCaptureController instance,
      Provider<StabilityGateProcessor> stabilityGateProcessorProvider) {
      instance.stabilityGateProcessor = stabilityGateProcessorProvider.get();
   }

   /**
    * Sets gatedEventHandler, the last processor onStart attaches.
    */
   public static void injectGatedEventHandler(ImageCaptureController instance,
                                       Provider<GatedEventHandler> gatedEventHandlerProvider) {
      instance.gatedEventHandler = gatedEventHandlerProvider.get();
   }

   public static void injectOrientationMonitor(ImageCaptureController instance,
                                              Provider<OrientationMonitor> orientationMonitorProvider) {
      instance.orientationMonitor = orientationMonitorProvider.get();
   }

   /**
    * If the provider constructs a new ImageCaptureStatsLogger, that logger registers itself on the
    * bus in its constructor.
    */
   public static void injectStatsLogger(ImageCaptureController instance,
                                        Provider<ImageCaptureStatsLogger> statsLoggerProvider) {
      instance.statsLogger = statsLoggerProvider.get();
   }

   public static void injectOrientationSensor(ImageCaptureController instance,
                                           Provider<OrientationSensor> orientationSensorProvider) {
      instance.orientationSensor = orientationSensorProvider.get();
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
