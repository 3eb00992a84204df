/*
 * Turns capture-related bus events into app statistics through two clients that share one
 * generated instance id. imageCaptureStats records sessions, captures and state transitions, and
 * propertyStats records setting changes as old and new string values. The constructor registers
 * with the bus, so every handler runs for matching posts from then on. Each handler keeps the last
 * seen value in a field, and most update it in a finally block, so the state advances even if
 * logging throws. A capture request marks a pending capture, and the next captured bitmap reuses
 * its event type.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.kmc.kui.uicontrols.appstats.ImgCaptureAppStatsClient;
import com.cyvaren.kmc.kui.uicontrols.data.PageDetectMode;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClient;
import com.cyvaren.kmc.kut.utilities.appstats.PropChangeAppStatsClient;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsPropertyType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.messages.AutoCaptureEvent;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.ContinuousCaptureModeEvent;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectModeChangedEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectChangedEvent;
import com.cyvaren.mobile.sdk.event.LevelPitchThresholdEvent;
import com.cyvaren.mobile.sdk.event.LevelRollThresholdEvent;
import com.cyvaren.mobile.sdk.busevents.SessionCreateEvent;
import com.cyvaren.mobile.sdk.busevents.SessionDismissEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.event.StabilityThresholdEvent;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Logs image capture and property change statistics for the events posted on the bus.
 */
public class ImageCaptureStatsLogger
{
   @Inject
   public ImageCaptureStatsLogger(EventBus bus) {
      _bus = bus;
      _bus.register(this);
   }

   @Subscribe
   public void onSessionCreated(SessionCreateEvent evt) {
      // Sessions must alternate: a second create without a dismiss throws, and so does a dismiss
      // without a create.
      if (sessionActive) {
         throw new KmcRuntimeException(ErrorInfo.KMC_GN_SESSION_CREATE_ERROR);
      }

      imageCaptureStats.appStatsSessionCreate();
      // The property client opens its session under the capture client's instance id.
      propertyStats.appStatsSessionCreate(imageCaptureStats.getInstanceId());
      sessionActive=true;
   }

   @Subscribe
   public void onSessionDismissed(SessionDismissEvent evt) {
      if (!sessionActive) {
         throw new KmcRuntimeException(ErrorInfo.KMC_GN_SESSION_DISMISS_ERROR);
      }

      imageCaptureStats.appStatsSessionDismiss();
      sessionActive = false;
   }

   @Subscribe
   public void onLevelPitchThresholdChanged(LevelPitchThresholdEvent evt) {
      // The first change reports -1 as the old value, the field's starting value; a first
      // threshold of 15 logs -1 then 15.
      final int oldThreshold = _lastPitchThreshold;
      final int threshold = evt.threshold;
      try {
         propertyStats.logAppStats(
            AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT,
            AppStatsPropertyType.PROP_TYPE_LEVEL_PITCH_THRESHOLD,
            Integer.toString(oldThreshold),
            Integer.toString(threshold)
         );
      }
      finally {
         // Stored in finally, so the next event reports this threshold as the old value even if
         // logging failed.
         _lastPitchThreshold=evt.threshold;
      }
   }

   @Subscribe
   public void onLevelRollThresholdChanged(LevelRollThresholdEvent evt) {
      final int oldThreshold = _lastRollThreshold;
      final int threshold = evt.threshold;
      try {
         propertyStats.logAppStats(
            AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT,
            AppStatsPropertyType.PROP_TYPE_LEVEL_ROLL_THRESHOLD,
            Integer.toString(oldThreshold),
            Integer.toString(threshold)
         );
      }
      finally {
         _lastRollThreshold=threshold;
      }
   }

   @Subscribe
   public void onLevelnessChanged(LevelnessChangedEvent evt) {
      // Only transitions are logged, as 1 for level and 0 otherwise; the state starts false, so a
      // first not-level event logs nothing.
      if (levelnessState != evt.isLevel) {
         try {
            imageCaptureStats.setEventValue(evt.isLevel ? 1 : 0);
            imageCaptureStats.logAppStats(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_LEVELNESS);
         }
         finally {
            levelnessState = evt.isLevel;
         }
      }
   }

   @Subscribe
   public void onContinuousCaptureModeChanged(ContinuousCaptureModeEvent evt) {
      // Booleans are logged as ON or OFF, and the old value is OFF until the first event.
      final String oldValue = continuousCaptureMode ? "ON" : "OFF";
      final String newValue = evt.continuous ? "ON" : "OFF";
      try {
         propertyStats.logAppStats(AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT,
               AppStatsPropertyType.PROP_CONTINUOUS_CAPTURE_MODE,
               oldValue,
               newValue
         );
      }
      finally {
         continuousCaptureMode = evt.continuous;
      }
   }

   @Subscribe
   public void onPageDetectModeChanged(PageDetectModeChangedEvent evt) {
      final PageDetectMode oldMode = pageDetectMode;
      final PageDetectMode newMode = evt.mode;
      try {
         propertyStats.logAppStats(
               AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT,
               AppStatsPropertyType.PROP_PAGE_DETECT_MODE,
               oldMode.name(),
               newMode.name()
         );
      }
      finally {
         pageDetectMode= newMode;
      }
   }

   @Subscribe
   public void onStabilityThresholdChanged(StabilityThresholdEvent evt) {
      // The stability threshold comes from the event's delay field and starts from -1 like the
      // other thresholds.
      final int oldDelay = _lastStabilityThreshold;
      final int newDelay = evt.delay;
      try {
         propertyStats.logAppStats(
            AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT,
            AppStatsPropertyType.PROP_TYPE_STABILITY_THRESHOLD,
            Integer.toString(oldDelay),
            Integer.toString(newDelay));
      }
      finally {
         _lastStabilityThreshold=newDelay;
      }
   }

   @Subscribe
   public void onStabilityChanged(MotionChanged motion) {
      boolean isStable = motion.isStable;

      try {
         if (isStable != stabilityState) {
            imageCaptureStats.setEventValue(isStable ? 1 : 0);
            imageCaptureStats.logAppStats(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_STABILITY);
         }
      }
      finally {
         stabilityState = isStable;
      }
   }

   @Subscribe
   public void onCaptureRequested(AutoCaptureEvent evt) {
      AppStatsEventIDType eventType;

      // An explicit request is logged as an explicit capture; any other request is logged as a
      // forced capture.
      if (evt.explicit) {
         eventType = AppStatsEventIDType.APP_STATS_IMG_EXP_CAPTURE_EVENT;
      }
      else {
         eventType = AppStatsEventIDType.APP_STATS_IMG_FORCE_CAPTURE_EVENT;
      }

         imageCaptureStats.setEventValue(1);
         imageCaptureStats.logAppStats(eventType);
         // There is no finally here, so if logging throws, neither the type nor the pending flag
         // is recorded.
         captureEventType = eventType;
         capturePending = true;
   }

   @Subscribe
   public void onImageCaptured(CapturedBitmapEvent evt) {
      imageCaptureStats.setEventValue(1);

      // A pending request's type is reused for the captured image, so each request is logged once
      // as a request and once more, with the image id, as a capture. A capture with nothing
      // pending is logged as a plain capture event.
      if (capturePending) {
         imageCaptureStats.logAppStats(captureEventType, evt.image.getImageID());
         capturePending=false;
      }
      else {
         captureEventType=AppStatsEventIDType.APP_STATS_IMG_CAPTURE_EVENT;
         imageCaptureStats.logAppStats(captureEventType, evt.image.getImageID());
         capturePending=false;
      }
   }

   @Subscribe
   public void onPageDetectChanged(PageDetectChangedEvent evt) {
      boolean pageDetected = evt.pageDetected;

      try {
         if (pageDetectState != pageDetected) {
            imageCaptureStats.setEventValue(evt.pageDetected ? 1 : 0);
            imageCaptureStats.logAppStats(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_PAGEDETECT);
         }
      }
      finally {
         pageDetectState=pageDetected;
      }
   }

   @Subscribe
   public void onFocusChanged(AutoModeEvent evt) {
      boolean lockCapture = evt.focused;

      try {
         // focusLocked starts false, so the first focused event is logged and a first unfocused
         // one is not.
         if (focusLocked != lockCapture) {
            imageCaptureStats.setEventValue(evt.focused ? 1 : 0);
            imageCaptureStats.logAppStats(AppStatsEventIDType.APP_STATS_IMG_CAPTURE_FOCUS);
         }
      }
      finally {
         focusLocked = lockCapture;
      }
   }

   /**
    * Field initializers run before the constructor body, so both clients exist before the logger
    * registers with the bus.
    */
   private final String instanceId = AppStatsClient.genInstanceId();
   private ImgCaptureAppStatsClient imageCaptureStats =
         new ImgCaptureAppStatsClient(instanceId, AppStatsInstanceType.INST_TYPE_IMAGE_CAPTURE, true);
   private PropChangeAppStatsClient propertyStats =
      new PropChangeAppStatsClient(instanceId,AppStatsInstanceType.INST_TYPE_IMAGE_CAPTURE,false);

   private EventBus _bus;
   private boolean sessionActive = false;
   private int _lastPitchThreshold = -1;
   private int _lastRollThreshold = -1;
   private boolean continuousCaptureMode = false;
   private PageDetectMode pageDetectMode = PageDetectMode.OFF;
   private int _lastStabilityThreshold = -1;
   private boolean stabilityState=false;
   private boolean levelnessState = false;
   private boolean pageDetectState = false;
   private boolean focusLocked;
   private boolean capturePending;
   private AppStatsEventIDType captureEventType;
}
