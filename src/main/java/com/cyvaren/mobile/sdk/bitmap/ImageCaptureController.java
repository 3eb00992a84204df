/*
 * Drives automatic capture from camera preview frames over the event bus. A PreviewStateChanged
 * event attaches the injected processors to the inherited chain when running and detaches them
 * when stopped. While no capture is in progress, each PreviewFrame goes through evaluate. An
 * accepted frame sets captureInProgress and posts either a CapturedBitmapEvent on the main thread,
 * when flash is on, or a CaptureTriggerEvent. The flag clears when any CapturedBitmapEvent reaches
 * this object, its own included, or when the preview stops.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.messages.FlashStateEvent;
import com.cyvaren.mobile.sdk.events.ProcessorChain;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ImageCaptureController extends ProcessorChain
{
   @Inject
   public ImageCaptureController() { }

   @Inject
   public void registerWithBus(com.cyvaren.mobile.sdk.support.EventBus bus)
   {
      bus.register(this);
   }

   @Subscribe
   public void onRunStateChanged(PreviewStateChanged evt)
   {
      if (evt.running)
      {
         onStart();
      }
      else
      {
         onStop();
      }
   }

   /**
    * When a new preview frame passes the chain and no capture is in progress, either posts the
    * captured bitmap to the UI thread or posts a capture trigger event.
    */
   @Subscribe
   public void onPreviewFrame(PreviewFrame previewFrame)
   {
      if (!captureInProgress)
      {
         if (evaluate(previewFrame))
         {
            captureInProgress = true;
            if (flashOn)
            {
               // The frame's bitmap is taken on the delivering thread. Only the bus post moves to
               // the main looper, and the flag is already set when later frames arrive.
               final CapturedBitmapEvent capturedEvent = new CapturedBitmapEvent(previewFrame.getBitmap(true));
               new Handler(Looper.getMainLooper()).post(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     _bus.post(capturedEvent);
                  }
               });
            }
            else
            {
               // Posted on the current thread; captureInProgress stays set until a
               // CapturedBitmapEvent or a stop clears it.
               _bus.post(new CaptureTriggerEvent());
            }
         }
      }
   }

   /**
    * Called when a captured bitmap has been posted.
    */
   @Subscribe
   public void onImageCapturedReset(CapturedBitmapEvent evt)
   {
      // clear our flag - the capture is finished
      captureInProgress = false;
   }

   @Subscribe
   public void onFlashStateChanged(FlashStateEvent event)
   {
      flashOn = event.on;
   }

   @Inject
   com.cyvaren.mobile.sdk.events.CaptureProcessor captureProcessor;
   @Inject com.cyvaren.mobile.sdk.events.EventRelay eventRelay;
   @Inject com.cyvaren.mobile.sdk.events.PageDetectProcessor pageDetectProcessor;
   @Inject com.cyvaren.mobile.sdk.events.ContinuousResetProcessor continuousResetProcessor;
   @Inject com.cyvaren.mobile.sdk.events.FrameGateProcessor frameGateProcessor;
   @Inject com.cyvaren.mobile.sdk.events.StabilityGateProcessor stabilityGateProcessor;
   @Inject com.cyvaren.mobile.sdk.events.GatedEventHandler gatedEventHandler;
   @Inject OrientationMonitor orientationMonitor;
   @Inject ImageCaptureStatsLogger statsLogger;
   @Inject com.cyvaren.mobile.sdk.imaging.OrientationSensor orientationSensor;
   @Inject com.cyvaren.mobile.sdk.imaging.ImageSaver imageSaver;
   @Inject com.cyvaren.mobile.sdk._internal.impl.camera.CameraController cameraController;
   @Inject com.cyvaren.mobile.sdk.support.EventBus _bus;

   /**
    * flashOn mirrors the last FlashStateEvent and starts false, so the trigger path is used until
    * flash is reported on.
    */
   private boolean flashOn;
   private boolean captureInProgress;
   /**
    * started makes repeated PreviewStateChanged events with the same value harmless: the
    * processors are attached or detached only once per transition.
    */
   private boolean started = false;

   private void onStart() {
      if (!started) {
         started = true;
         attach(captureProcessor);
         attach(eventRelay);
         attach(pageDetectProcessor);
         attach(continuousResetProcessor);
         attach(frameGateProcessor);
         attach(stabilityGateProcessor);
         attach(gatedEventHandler);
      }
   }

   private void onStop() {
      // Cleared even when the chain was never started, so a stop always unblocks the next capture.
      captureInProgress = false;
      if (started) {
         started = false;
         detach(captureProcessor);
         detach(eventRelay);
         detach(pageDetectProcessor);
         detach(continuousResetProcessor);
         detach(frameGateProcessor);
         detach(stabilityGateProcessor);
         detach(gatedEventHandler);
      }
   }

}
