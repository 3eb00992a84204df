/*
 * Chain link that runs page detection on preview frames and reports each result on the bus. When
 * detection runs and finds a page, it posts a PageDetectChangedEvent carrying the processed
 * bitmap, and a tetragon rotated to match the frame's rotation, and the frame may pass on.
 * Otherwise it posts an empty PageDetectChangedEvent, and the frame passes only when detection
 * mode is OFF. Detection runs only in CONTINUOUS mode, or in AUTOMATIC mode when motion,
 * levelness, auto focus and capture events all permit it.
 */
package com.cyvaren.mobile.sdk.events;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.kmc.kui.uicontrols.data.PageDetectMode;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.location.ImageProcessor2;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.messages.PageDetectChangedEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectModeChangedEvent;
import com.cyvaren.mobile.sdk.messages.PageThresholdEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.squareup.otto.Subscribe;

import java.util.Vector;

import javax.inject.Inject;

/**
 * This class is to handle page detect event.
 * <ul>
 * <li>Detected a page via ImageProcessor.</li>
 * <li>Pass bounding box into PageDetected Event.</li>
 * </ul>
 *
 * @see com.cyvaren.mobile.sdk.collection.ItemProcessor
 */
public class PageDetectProcessor implements ItemProcessor
{
    private final EventBus _bus;
    private final ImageProcessor2 pageDetector;

    /**
     * The mode starts as OFF, so until a PageDetectModeChangedEvent arrives, every frame passes
     * and no detection runs.
     */
    private PageDetectMode detectMode = PageDetectMode.OFF;

    private boolean stable;
    private boolean autoMode;
    /**
     * Set by a capture request and cleared by the next auto mode event; while set, AUTOMATIC
     * detection pauses.
     */
    private boolean captureInProgress;
    private boolean pageDetectEnabled;

    private ItemProcessor nextProcessor;

    @Inject
    public PageDetectProcessor(EventBus bus, ImageProcessor2 pageDetector)
    {
        this._bus = bus;
        _bus.register(this);

        this.pageDetector = pageDetector;
    }

    @Override
    public boolean accept(PreviewFrame frame)
    {
        ItemProcessor next = nextProcessor;

        // frames pass when detection is off or a page was detected
        boolean canPass = detectMode == PageDetectMode.OFF;

        // Detection is only attempted when active, so with OFF or a blocked AUTOMATIC mode this
        // falls to the empty-event branch.
        if (isDetectionActive() && pageDetector.processFrame(frame.data, frame.width,
                frame.height, frame.rotation))
        {
            // rotate tetragon
            int rotation = frame.rotation;
            int width = frame.width;
            int height = frame.height;

            Vector<Point> corners = pageDetector.getCornerPoints();

            // The corner list must hold at least four points, and only the first four are used.
            BoundingTetragon tetragon = new BoundingTetragon(corners.get(0), corners.get(1),
                    corners.get(2), corners.get(3));

            // Equivalent angles share a case, for example 90 and -270. Any other value, 0
            // included, leaves the tetragon unrotated.
            switch (rotation)
            {
                case 90:
                case -270:
                    tetragon.rotate(width, height, BoundingTetragon.Rotation.RIGHT);
                    break;
                case 180:
                case -180:
                    tetragon.rotate(width, height, BoundingTetragon.Rotation.FLIP);
                    break;
                case 270:
                case -90:
                    tetragon.rotate(width, height, BoundingTetragon.Rotation.LEFT);
                    break;
                default:
                    break;
            }

            // The bitmap is rotated by the same frame rotation, so it matches the rotated
            // tetragon.
            Bitmap bitmap = Utility.Rotate(pageDetector.getProcessedImage(), frame.rotation);

            PageDetectChangedEvent event = new PageDetectChangedEvent(bitmap, tetragon);
            // The frame's state travels with the event; CaptureProcessor uses its blurred flag to
            // drop the bitmap.
            event.state = frame.state;
            event.frame = frame;
            _bus.post(event);

            // A detected page lets the frame pass in any mode.
            canPass = true;
        }
        else
        {
            // Posted on every frame without a detection, including in OFF mode, so subscribers
            // always see the latest outcome.
            _bus.post(new PageDetectChangedEvent());
        }

        // A rejected frame is never offered to the next processor.
        return canPass && (next == null || next.accept(frame));
    }

    private boolean isDetectionActive()
    {
        // CONTINUOUS ignores every condition. AUTOMATIC needs all four flags in the right state: a
        // false stable flag, for instance, blocks detection even with the rest set.
        return detectMode == PageDetectMode.CONTINUOUS
                || (detectMode == PageDetectMode.AUTOMATIC && pageDetectEnabled && stable && autoMode
                        && !captureInProgress);
    }

    @Override
    public void register(ItemProcessor processor)
    {
        nextProcessor = processor;
    }

    @Subscribe
    public void onDetectModeChanged(PageDetectModeChangedEvent event)
    {
        detectMode = event.mode;
    }

    @Subscribe
    public void onStabilityChanged(LevelnessChangedEvent event)
    {
        stable = event.isLevel;
    }

    @Subscribe
    public void onPageDetectEnabled(MotionChanged event)
    {
        pageDetectEnabled = event.isStable;
    }

    @Subscribe
    public void onCaptureRequested(CaptureRequestEvent event)
    {
        // This pauses AUTOMATIC detection until the next AutoModeEvent.
        captureInProgress = true;
    }

    @Subscribe
    public void onAutoModeChanged(AutoModeEvent event)
    {
        autoMode = event.focused;
        // Any auto mode event ends the capture pause, whatever its focused value.
        captureInProgress = false;
    }

    @Subscribe
    public void onPageThresholdChanged(PageThresholdEvent event)
    {
        int threshold = event.threshold;
        // Only 1 to 99 reaches the detector; 0 and 100 throw.
        if (threshold > 0 && threshold < 100)
        {
            pageDetector.setMode(threshold);
        }
        else
        {
            throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_PAGE_THRESHOLD_ARGUMENT);
        }
    }
}
