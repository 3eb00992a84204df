/*
 * Turns preview frames and page-detection bitmaps into one captured image, driven by bus events.
 * While a capture candidate is allowed, onPreviewFrame and onPageDetectChanged keep the latest
 * unblurred frame or bitmap. When capture has been requested, captureIfRequested then either posts
 * a CapturedBitmapEvent built from that candidate, if the flash is on, or posts a
 * CaptureTriggerEvent, if it is off. A capture that posts resets the request flags, and candidates
 * are dropped on capture requests, captured bitmaps and resets.
 */
package com.cyvaren.mobile.sdk.events;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.AutoCaptureEvent;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.FlashStateEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectChangedEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.messages.ReleaseFrameEvent;
import com.cyvaren.mobile.sdk.messages.ResetCaptureEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * This class is to handle capture event.
 *
 * @see com.cyvaren.mobile.sdk.collection.ItemProcessor
 */
public class CaptureProcessor implements ItemProcessor
{
    private final EventBus _bus;
    /**
     * A bitmap from page detection; extractBitmap uses it in preference to pendingFrame.
     */
    private Bitmap pendingBitmap;
    private PreviewFrame pendingFrame;
    private boolean flashOn;
    /**
     * Set by a capture request and cleared by an auto mode change. While set, flash alone does not
     * make a candidate.
     */
    private boolean stabilityHeld;
    /**
     * Set by the flash listener attached to an auto-capture request. It makes candidates
     * acceptable even while stabilityHeld is set.
     */
    private boolean autoCapturePending;

    private ItemProcessor nextProcessor;

    /**
     * Armed by onAutoCapture, directly or through its flash listener, and cleared by reset. Until
     * a capture posts, captureIfRequested keeps retrying.
     */
    private boolean captureRequested;

    @Inject
    public CaptureProcessor(EventBus bus)
    {
        _bus = bus;
        _bus.register(this);
    }

    @Override
    public boolean accept(PreviewFrame frame)
    {
        ItemProcessor next = nextProcessor;
        // With a next processor the decision is delegated entirely to it. Only as the last link
        // does this processor's own captureRequested flag decide.
        return next == null ? captureRequested : next.accept(frame);
    }

    @Override
    public void register(ItemProcessor processor)
    {
        nextProcessor = processor;
    }

    @Subscribe
    public void onCaptureRequested(CaptureRequestEvent event)
    {
        // Holding stability also makes hasCaptureCandidate false unless autoCapturePending is set,
        // so flash-only candidates stop being collected.
        stabilityHeld = true;
        clearCandidates();
    }

    @Subscribe
    public void onAutoModeChanged(AutoModeEvent event)
    {
        stabilityHeld = false;
    }

    @Subscribe
    public void onPageDetectChanged(PageDetectChangedEvent event)
    {
        // The old candidate is cleared before the new one is stored, so at most one of
        // pendingBitmap and pendingFrame is non-null after each handled event.
        if (hasCaptureCandidate())
        {
            clearCandidates();
            // A blurred event still clears the previous candidate, so a blurred result leaves no
            // candidate rather than an older sharp one.
            if (event.state != null && event.state.blurred)
            {
                // ignore bitmap
            }
            else
            {
                pendingBitmap = event.bitmap;
            }

            // Each new candidate gives a pending request another chance to capture.
            captureIfRequested();
        }
    }

    @Subscribe
    public void onPreviewFrame(PreviewFrame frame)
    {
        // Mirrors onPageDetectChanged, but it stores the whole preview frame, which extractBitmap
        // reads only when there is no pending bitmap.
        if (hasCaptureCandidate())
        {
            clearCandidates();

            if (frame.state != null && frame.state.blurred)
            {
                // ignore frame
            }
            else
            {
                pendingFrame = frame;
            }

            captureIfRequested();
        }
    }

    /**
     * This method shall response to capture particular bitmap by auto-capture.
     *
     * <ul>
     * <li>If event true, capture bitmap via post Capture Mode as auto.</li>
     * <li>Otherwise, capture bitmap as request.</li>
     * </ul>
     */
    @Subscribe
    public synchronized void onAutoCapture(AutoCaptureEvent event)
    {
        if (event.enabled)
        {
            _bus.post(new CaptureModeEvent(FocusMode.AUTO));
            // This instance is itself registered for CaptureRequestEvent, so its
            // onCaptureRequested handler is among the subscribers of this post.
            _bus.post(new CaptureRequestEvent(new FlashStateListener()
            {
                @Override
                public synchronized void onFlashStateChanged(boolean on)
                {
                    // Arms capture only once the flash state changes. The flags are then in place
                    // for the next candidate or the next FlashStateEvent to trigger it.
                    autoCapturePending = true;
                    captureRequested = true;
                }
            }));
        }
        else
        {
            // Manual path: capture is armed and tried at once, so with the flash off it
            // immediately posts a CaptureTriggerEvent.
            captureRequested = true;
            captureIfRequested();
        }
    }

    @Subscribe
    public void onFlashStateChanged(FlashStateEvent event)
    {
        flashOn = event.on;
        // A flash change can complete a request that is already pending.
        captureIfRequested();
    }

    @Subscribe
    public void onCapturedBitmap(CapturedBitmapEvent event)
    {
        clearCandidates();
    }

    @Subscribe
    public void onResetCapture(ResetCaptureEvent event)
    {
        clearCandidates();
    }

    private boolean hasCaptureCandidate()
    {
        // Java evaluates && before ||, so this is (flashOn && !stabilityHeld) ||
        // autoCapturePending. For example, flashOn true, stabilityHeld true and autoCapturePending
        // false gives false, while any case with autoCapturePending true gives true.
        return flashOn && !stabilityHeld || autoCapturePending;
    }

    private void clearCandidates()
    {
        pendingFrame = null;
        pendingBitmap = null;
    }

    private synchronized void captureIfRequested()
    {
        if (captureRequested)
        {
            captureImage();
        }
    }

    /**
     * <ul>
     * <li>If Torch action is needed, then send Captured Bitmap.</li>
     * <li>Otherwise, request to capture image by back-end.</li>
     * </ul>
     */
    private synchronized void captureImage()
    {
        // With the flash on, the capture comes from the stored candidate; with it off, the capture
        // is left to a CaptureTriggerEvent subscriber.
        if (flashOn)
        {
            emitCapturedBitmap();
        }
        else
        {
            requestFrameCapture();
        }
    }

    private void requestFrameCapture()
    {
        _bus.post(new CaptureTriggerEvent());
        // The request is treated as done once the trigger is posted, whatever the outcome of the
        // back-end capture.
        reset();
    }

    /**
     * This method shall response to send captured bitmap, then updates capture event.
     */
    private void emitCapturedBitmap()
    {
        Bitmap bitmapCopy = extractBitmap();
        // When there is no usable candidate, nothing is posted and no reset happens, so
        // captureRequested stays set and the next candidate or flash change tries again.
        if (bitmapCopy != null)
        {
            postCapturedBitmap(bitmapCopy);
        }
    }

    private void reset()
    {
        clearCandidates();
        captureRequested = false;
        autoCapturePending = false;
    }

    /**
     * This method is to send captured bitmap event, then clarify current status event.
     */
    private void postCapturedBitmap(Bitmap bitmapCopy)
    {
        _bus.post(new CapturedBitmapEvent(bitmapCopy));
        reset();
    }

    private Bitmap extractBitmap()
    {
        Bitmap bitmap = null;

        // ReleaseFrameEvent is posted whenever a candidate exists, before its bitmap is checked.
        if (pendingBitmap != null)
        {
            _bus.post(new ReleaseFrameEvent());
            bitmap = pendingBitmap;
        }
        else if (pendingFrame != null)
        {
            _bus.post(new ReleaseFrameEvent());
            // A bitmap from page detection takes precedence, so the frame is read only when
            // pendingBitmap is null.
            bitmap = pendingFrame.getBitmap(true);
        }

        // Bitmap.createBitmap returns an immutable bitmap built from the candidate, which is the
        // one posted.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        else
        {
            // A recycled or missing bitmap discards both candidates, so the next attempt needs a
            // fresh frame or detection result.
            bitmap = null;
            clearCandidates();
        }

        return bitmap;
    }
}
