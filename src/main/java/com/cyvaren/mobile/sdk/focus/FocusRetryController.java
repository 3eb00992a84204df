/*
 * Runs an auto-focus pass when a camera is attached, then switches to a continuous mode and
 * watches motion to decide when to signal or restart focusing. setFrameListener sets AUTO and
 * posts a capture request. If the controller is still running, that request's callback applies the
 * continuous mode, posts camera and reset events, registers the subscriber and schedules a retry
 * task on the main looper. The task posts AutoModeEvent(true) whenever the time has passed the
 * deadline, which motion events move. Lasting motion calls stop and then setFrameListener again,
 * and these calls share a static lock across all instances.
 */
package com.cyvaren.mobile.sdk.focus;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.v.CameraHandleChanged;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.v.FocusReset;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.v.RetryIntervalChanged;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@SuppressLint("NewApi")
public class FocusRetryController implements PreviewController
{
   /**
    * Retry interval until a RetryIntervalChanged event replaces it; the retry task repeats every
    * half interval, so 1000 ms by default.
    */
   private static final int DEFAULT_INTERVAL_MS     = 2000;

   @Inject EventBus         _bus;

   private boolean                    aboveThreshold;
   private FocusHandle                  camera;
   // After the initial auto focus completes, switch to the configured mode and start watching
   private final FlashStateListener     focusCallback      = new FlashStateListener()
                                                           {
                                                              @Override
                                                              public void onFlashStateChanged(boolean boolVal)
                                                              {
                                                                 synchronized (lock)
                                                                 {
                                                                    // The capture callback can arrive after stop, and
                                                                    // checking running under the lock keeps a stopped
                                                                    // controller from registering or scheduling.
                                                                    if (running)
                                                                    {
                                                                       camera.setFocusMode(mode);
                                                                       _bus.post(new CameraHandleChanged(camera));
                                                                       _bus.post(new FocusReset(true));
                                                                       _bus.register(subscriber);
                                                                       // Recorded so that stop unregisters only a
                                                                       // subscriber that was actually registered.
                                                                       subscribed = true;
                                                                       // The first retry check waits one full interval, and
                                                                       // later runs repeat at half the interval.
                                                                       handler.postDelayed(retryRunnable, retryIntervalMs);
                                                                    }
                                                                 }
                                                              }
                                                           };
   private final Handler              handler;
   private static final Object        lock               = new Object();
   private final FocusMode            mode;

   private int                        retryIntervalMs    = DEFAULT_INTERVAL_MS;

   private final FocusRetrySubscriber subscriber         = new FocusRetrySubscriber();

   private boolean                    subscribed;

   private boolean                    previousAboveThreshold;

   /**
    * retryIntervalMs is initialised above this field, so the first deadline is construction time
    * plus 2000 ms.
    */
   private long                       deadline           = System.currentTimeMillis() + retryIntervalMs;
   private final Runnable             retryRunnable      = new Runnable()
                                                         {
                                                            @Override
                                                            public void run()
                                                            {
                                                               // Posts on every run once the deadline has passed; a
                                                               // deadline of Long.MAX_VALUE keeps it silent until
                                                               // motion starts again.
                                                               if (System.currentTimeMillis() > deadline)
                                                               {
                                                                  _bus.post(new AutoModeEvent(true));
                                                               }
                                                               // Rescheduled unconditionally, so only the
                                                               // removeCallbacks in stop ends the loop; integer
                                                               // division turns an interval of 2000 into 1000 ms,
                                                               // and an interval of 1 into 0.
                                                               handler.postDelayed(this, retryIntervalMs / 2);
                                                            }
                                                         };
   private boolean                    running;

   public FocusRetryController(EventBus bus, FocusMode mode)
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
      // Created once on the main looper, so every retry run happens on the main thread and the
      // same handler serves every restart.
      handler = new Handler(Looper.getMainLooper());
   }

   @Override
   public void setFrameListener(FocusHandle camera)
   {
      synchronized (lock)
      {
         // Set under the lock before the capture request goes out, so its callback sees running as
         // true.
         running = true;
         this.camera = camera;
         camera.setFocusMode(FocusMode.AUTO);
         _bus.post(new CameraHandleChanged(camera));
         _bus.post(new CaptureRequestEvent(focusCallback));
      }
   }

   @Override
   public void stop()
   {
      synchronized (lock)
      {
         // Cleared first so that a capture callback still outstanding does nothing when it runs.
         running = false;
         handler.removeCallbacks(retryRunnable);
         if (subscribed)
         {
            _bus.unregister(subscriber);
         }
         subscribed = false;
      }
   }

   private class FocusRetrySubscriber
   {
      @Subscribe
      public void onRetryIntervalChanged(RetryIntervalChanged eventRetryIntervalChanged)
      {
         // A run already posted keeps its old delay; the new value applies at the next reschedule
         // or deadline computation.
         retryIntervalMs = eventRetryIntervalChanged.interval;
      }

      @Subscribe
      public void onMotion(MotionChanged mc)
      {
         // Levels above 95 count as motion; the branches below handle the falling edge, the rising
         // edge and lasting motion.
         aboveThreshold = (mc.level > 95);
         try
         {
            if (previousAboveThreshold && !aboveThreshold)
            {
               // When motion stops, the deadline moves out of reach, so the retry task stays
               // silent until motion resumes.
               deadline = Long.MAX_VALUE;
               _bus.post(new AutoModeEvent(false));
            }
            else if (!previousAboveThreshold && aboveThreshold)
            {
               // When motion starts, the deadline is one interval ahead: motion starting at 5000
               // ms with a 2000 ms interval gives 7000.
               deadline = System.currentTimeMillis() + retryIntervalMs;
            }
            else if (previousAboveThreshold && aboveThreshold)
            {
               // A restart needs motion lasting more than twice the interval: with a deadline of
               // 7000 and an interval of 2000, this fires only after 9000 ms.
               if ((System.currentTimeMillis() - deadline) > retryIntervalMs)
               {
                  deadline = System.currentTimeMillis() + retryIntervalMs;
                  _bus.post(new AutoModeEvent(false));
                  // Restart the whole focus sequence on the same camera
                  stop();
                  // stop unregisters this subscriber while it is still handling the event, and it
                  // is registered again only when the new capture callback runs.
                  setFrameListener(camera);
               }
            }
         }
         finally
         {
            // Updated in finally so edge detection stays correct even if a post or the restart
            // throws.
            previousAboveThreshold = aboveThreshold;
         }
      }
   }
}
