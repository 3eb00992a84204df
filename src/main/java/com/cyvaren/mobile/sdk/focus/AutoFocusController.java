/*
 * Turns motion level events into focus requests, and talks to the camera only through the event
 * bus. setFrameListener starts it: it registers the motion listener, sets AUTO focus and announces
 * the camera handle, and stop unregisters the listener. A single flag remembers whether the last
 * level was above the threshold, so that only crossings in either direction cause posts.
 */
package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.v.CameraHandleChanged;
import com.cyvaren.mobile.sdk.v.FocusReset;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Keeps the camera in AUTO focus and focuses once each time the device comes to rest: when the
 * motion level rises above 90 a capture request runs autofocus, and its result is posted as auto
 * mode; when the level drops again auto mode goes off.
 */
public class AutoFocusController implements PreviewController
{
   /**
    * Set by the constructor, which rejects null; every post goes through it.
    */
   @Inject EventBus         _bus;
   @Inject CameraController focusAreasManager;
   private boolean          previousAboveThreshold;
   private final Object     subscriber = new Object()
   {
      @Subscribe
      public void onMotion(MotionChanged mc)
      {
         // Strictly above 90. With levels 80, 95, 97, 60 only 95 (rising) and 60 (falling) post
         // anything, and a level of exactly 90 counts as below.
         boolean aboveThreshold = (mc.level > 90);
         try
         {
            if (!previousAboveThreshold && aboveThreshold)
            {
               _bus.post(new CaptureRequestEvent(new FlashStateListener()
               {
                  @Override
                  public void onFlashStateChanged(boolean focused)
                  {
                     // When the listener answers, FocusReset is posted before the auto mode
                     // result.
                     _bus.post(new FocusReset());
                     _bus.post(new AutoModeEvent(focused));
                  }
               }));
            }
            else if (previousAboveThreshold && !aboveThreshold)
            {
               _bus.post(new AutoModeEvent(false));
            }
         }
         finally
         {
            // Kept in finally so that the flag follows the latest level even when a post throws.
            // stop does not clear it, so after a restart the first event is compared with the last
            // level seen before.
            previousAboveThreshold = aboveThreshold;
         }
      }
   };

   public AutoFocusController(EventBus bus)
   {
      if (bus == null)
      {
         throw new IllegalArgumentException("bus cannot be null");
      }
      _bus = bus;
   }

   @Override
   public void setFrameListener(FocusHandle camera)
   {
      // Registered before the focus mode is set, so motion events are handled from this point on.
      _bus.register(subscriber);
      camera.setFocusMode(FocusMode.AUTO);
      _bus.post(new CameraHandleChanged(camera));
      _bus.post(new FocusReset());
   }

   @Override
   public void stop()
   {
      _bus.unregister(subscriber);
   }
}
