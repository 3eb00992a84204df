/*
 * Puts a camera into a continuous focus mode and turns focus state changes into AutoModeEvent
 * posts, with no timers. setFrameListener stores the camera, registers the inner subscriber, sets
 * the mode, and posts camera-change and reset events; stop only unregisters. Each
 * FocusStateChanged is compared with the previous one: the start of focusing posts
 * AutoModeEvent(false), and its end posts AutoModeEvent(true).
 */
package com.cyvaren.mobile.sdk.focus;

import android.annotation.SuppressLint;

import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.v.CameraHandleChanged;
import com.cyvaren.mobile.sdk.v.FocusReset;
import com.cyvaren.mobile.sdk.v.FocusStateChanged;
import com.squareup.otto.Subscribe;

@SuppressLint("NewApi")
public class SimpleContinuousFocusController implements PreviewController
{
   /**
    * Not injected: only the constructor sets this field, and it rejects null.
    */
   private EventBus                  _bus;

   private CameraParameters          camera;

   private final FocusMode                   mode;
   private boolean                           focusing;
   private boolean                           previousFocusing;

   private final FocusStateSubscriber        subscriber              = new FocusStateSubscriber();

   public SimpleContinuousFocusController(EventBus bus, FocusMode mode)
   {
      // Only the two continuous modes are accepted; any other value, null included, is rejected
      // before the bus is checked.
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

   @Override
   public void setFrameListener(FocusHandle camera)
   {
      this.camera = camera;
      _bus.register(subscriber);
      this.camera.setFocusMode(mode);
      _bus.post(new CameraHandleChanged(this.camera));
      _bus.post(new FocusReset());
   }

   @Override
   public void stop()
   {
      _bus.unregister(subscriber);
   }

   private class FocusStateSubscriber
   {
      @Subscribe
      public void onFocusChanged(FocusStateChanged eventFocusChanged)
      {
         focusing = eventFocusChanged.focusing;
         try
         {
            // Repeated events with the same state post nothing, because only a change from the
            // previous value triggers a post.
            if (!previousFocusing && focusing)
            {
               _bus.post(new AutoModeEvent(false));
            }
            if (previousFocusing && !focusing)
            {
               _bus.post(new AutoModeEvent(true));
            }
         }
         finally
         {
            // Kept in finally so the previous value advances even if a post throws.
            previousFocusing = focusing;
         }
      }
   }
}
