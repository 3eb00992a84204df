/*
 * Drives continuous autofocus for a camera and reports focus results over an event bus.
 * setFrameListener stores the camera, registers an inner subscriber, sets the continuous mode, and
 * posts camera-change and reset events; stop cancels polling and unregisters. The subscriber
 * tracks motion level and focus state. Once a PreviewStateChanged reports a running preview, it
 * starts a 300 ms poll on the main looper. Both the poll and the subscriber call restartFocus,
 * which posts a capture request; that request's callback clears the pending time, posts a reset
 * and an AutoModeEvent, and records whether focus locked.
 */
package com.cyvaren.mobile.sdk.focus;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.v.CameraHandleChanged;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.v.FocusReset;
import com.cyvaren.mobile.sdk.v.FocusStateChanged;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@SuppressLint("NewApi")
public class ContinuousFocusController implements PreviewController
{
   /**
    * The same 3000 ms limit serves the poll's idle restart, the poll's hold window and the
    * subscriber's timeout for a pending capture request.
    */
   private static final long                 FOCUS_TIMEOUT_MS         = 3000;

   @Inject EventBus                          _bus;

   private boolean                           aboveThreshold;

   private CameraParameters                  camera;

   // Polls while the preview runs and restarts focusing when it stalls or takes too long
   private final Runnable                    checkRunnable            = new Runnable()
   {
      // Time after which a focus pass still in progress is abandoned; it is meaningful only while
      // holding is true.
      long    holdUntil = 0;
      boolean holding   = false;

      @Override
      public void run()
      {
         // Read once into a local, so the null check and the postDelayed below use the same
         // reference even if onPreviewChanged replaces or clears the field meanwhile.
         final Handler handle = handler;
         final long nowMs = System.currentTimeMillis();
         // Once more than 3000 ms have passed since lastCheckTime, focus is restarted whatever its
         // state; with a 300 ms poll this happens about the eleventh run after the last reset.
         if ((nowMs - lastCheckTime) > FOCUS_TIMEOUT_MS)
         {
            restartFocus();
            lastCheckTime = nowMs;
         }
         // The first poll that sees focusing opens a hold window: focusing seen at 10000 ms sets
         // holdUntil to 13000.
         if (focusing && !holding)
         {
            lastCheckTime = nowMs;
            holdUntil = nowMs + FOCUS_TIMEOUT_MS;
            holding = true;
         }
         else if (!focusing)
         {
            holding = false;
         }
         else if (focusing && holding && (nowMs > holdUntil))
         {
            focusing = false;
            holding = false;
            _bus.post(new FocusReset());
            restartFocus();
         }
         // A null handler means the preview stopped, so the poll ends instead of rescheduling.
         if (handle != null)
         {
            handle.postDelayed(this, 300);
         }
      }
   };
   private final FocusMode                   mode;
   private Handler                           handler;
   private boolean                           focusing;
   private boolean                           focusLocked;
   private boolean                           previousAboveThreshold;
   private boolean                           previousFocusing;
   private long                              lastCheckTime            = System.currentTimeMillis();
   /**
    * Start time of the outstanding capture request, or -1 when none is pending.
    */
   private long                              requestStartTime         = -1;
   private final ContinuousFocusSubscriber   subscriber               = new ContinuousFocusSubscriber();

   public ContinuousFocusController(EventBus bus, FocusMode mode)
   {
      if ((mode != FocusMode.CONTINUOUS_PICTURE) && (mode != FocusMode.CONTINUOUS_VIDEO))
      {
         throw new IllegalArgumentException("mode must either be CONTINUOUS_VIDEO or CONTINUOUS_PICTURE");
      }
      if (bus == null)
      {
         throw new IllegalArgumentException("bus cannot be null");
      }
      _bus = bus;
      this.mode = mode;
   }

   private void restartFocus()
   {
      // Recorded before posting, so onFocusChanged can tell that a request is pending and time it
      // out.
      requestStartTime = System.currentTimeMillis();
      _bus.post(new CaptureRequestEvent(new FlashStateListener()
      {
         @Override
         public void onFlashStateChanged(boolean focused)
         {
            requestStartTime = -1;
            _bus.post(new FocusReset());
            _bus.post(new AutoModeEvent(focused));
            // Remembered so that a later start of focusing can post AutoModeEvent(false).
            focusLocked = focused;
         }
      }));
   }

   @Override
   public void setFrameListener(FocusHandle camera)
   {
      this.camera = camera;
      // Preview events, and with them the polling task, reach this controller only after this
      // registration.
      _bus.register(subscriber);
      this.camera.setFocusMode(mode);
      _bus.post(new CameraHandleChanged(this.camera));
      _bus.post(new FocusReset());
   }

   @Override
   public void stop()
   {
      if (handler != null)
      {
         // Removes queued runs only; the handler field is left for onPreviewChanged to clear.
         handler.removeCallbacks(checkRunnable);
      }
      _bus.unregister(subscriber);
   }

   private class ContinuousFocusSubscriber
   {
      @Subscribe
      public void onMotion(MotionChanged mc)
      {
         // Levels above 90 count as motion; focus is unlocked only on the falling edge, when the
         // level drops from above 90 to 90 or below.
         aboveThreshold = (mc.level > 90);
         try
         {
            if (previousAboveThreshold && !aboveThreshold)
            {
               focusLocked = false;
               _bus.post(new AutoModeEvent(false));
            }
         }
         finally
         {
            // Kept in finally so the previous value advances even if a post throws.
            previousAboveThreshold = aboveThreshold;
         }
      }

      @Subscribe
      public void onFocusChanged(FocusStateChanged eventFocusChanged)
      {
         focusing = eventFocusChanged.focusing;
         try
         {
            // Focus starting again while locked is reported as a lost lock.
            if (!previousFocusing && focusing && focusLocked)
            {
               _bus.post(new AutoModeEvent(false));
            }
            // A request pending longer than 3000 ms is reissued: one started at 1000 ms is resent
            // by the first focus event after 4000 ms.
            if ((requestStartTime > 0) && ((System.currentTimeMillis() - requestStartTime) > FOCUS_TIMEOUT_MS))
            {
               _bus.post(new FocusReset());
               restartFocus();
            }
            // The -1 check keeps a new request from being sent while another is still pending.
            if (previousFocusing && !focusing && (requestStartTime < 0))
            {
               restartFocus();
            }
         }
         finally
         {
            previousFocusing = focusing;
         }
      }

      @Subscribe
      public void onPreviewChanged(PreviewStateChanged eventPreviewChanged)
      {
         if (eventPreviewChanged.running)
         {
            // A handler on the main looper makes the poll run on the main thread, whatever thread
            // delivered this event.
            handler = new Handler(Looper.getMainLooper());
            handler.post(checkRunnable);
         }
         else
         {
            // Clearing the field makes the next poll run skip its reschedule.
            handler = null;
         }
      }
   }
}
