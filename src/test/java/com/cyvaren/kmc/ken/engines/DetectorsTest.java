/*
 * Tests the document, check and passport detectors under Robolectric. Without shadows no GPU pass
 * succeeds, so every detector answers null. With FindsCombined or FindsForced named in @Config,
 * the GPU strategies' handleData returns the static corners in found and records the settings and
 * strategy it got. The tests can then trace those corners into bounds, guidance and crops. Each
 * test sets found before every detect call, because the value is shared across all detectors and
 * calls.
 */
package com.cyvaren.kmc.ken.engines;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyCombinedEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyForcedEdgeDetection;
import com.cyvaren.mobile.sdk.bitmap.BitmapProcessorSource;
import com.cyvaren.mobile.sdk.detection.DocumentCropperFactory;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {
    /**
     * Frame size used by every test; a YUV420 frame of it is W * H * 3 / 2 = 460800 bytes.
     */
    private static final int W = 640;
    private static final int H = 480;
    /** The corners the GPU strategy finds, and the settings and strategy it was run with. */
    public static float[] found;
    /**
     * Settings handed to the most recent shadowed handleData, read back to check each detector's
     * target aspect ratio and padding.
     */
    public static DocumentDetectionSettings searched;
    /**
     * "combined" or "forced", naming which shadow answered last, so a test can tell which GPU
     * strategy a detector picked.
     */
    static String strategy;

    /**
     * Ignores the image bytes and returns found as it stands, so a null found makes the detector
     * return null.
     */
    @Implements(GPUStrategyCombinedEdgeDetection.class)
    public static class FindsCombined {
        @Implementation
        public float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings) {
            searched = settings;
            strategy = "combined";
            return found;
        }
    }

    @Implements(GPUStrategyForcedEdgeDetection.class)
    public static class FindsForced {
        @Implementation
        public float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings) {
            searched = settings;
            strategy = "forced";
            return found;
        }
    }

    /** A light page at (left, top)-(right, bottom) on a dark table, as ARGB pixels. */
    private static int[] page(int left, int top, int right, int bottom) {
        // Pixels are row-major: index i is at x = i % W and y = i / W, so i = 645 is (5, 1). The
        // page's right and bottom edges are exclusive.
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % W, y = i / W;
            pixels[i] = x >= left && x < right && y >= top && y < bottom ? 0xfff0f0e8 : 0xff302820;
        }
        return pixels;
    }

    private static float[] corners(float left, float top, float right, float bottom) {
        // Order is top-left, top-right, bottom-left, bottom-right as x,y pairs, matching
        // getTopLeft through getBottomRight.
        return new float[] {left, top, right, top, left, bottom, right, bottom};
    }

    /**
     * Joins the five guidance enums with spaces, so one string comparison checks all of them.
     */
    private static String guidance(DetectionResult r) {
        return r.getZoomGuidance() + " " + r.getHorizontalMovementGuidance() + " " + r.getVerticalMovementGuidance() + " "
                + r.getTurnGuidance() + " " + r.getOrientationGuidance();
    }

    private static final String ALIGNED = "ZOOM_OK HORIZONTAL_MOVE_OK VERTICAL_MOVE_OK TURN_OK ORIENTATION_OK";

    @Test
    public void withoutAGpuEveryDetectorAnswersNoDocument() {
        // GL renders nothing here and the read-back of the first pass fails: no document, no throw
        Bitmap photo = Bitmap.createBitmap(page(100, 60, 540, 420), W, H, Bitmap.Config.ARGB_8888);
        // Turns the photo into a YUV420 byte frame, so the frame-based detect overloads also get
        // tested.
        byte[] frame = new com.cyvaren.mobile.sdk.bitmap.ArgbBitmapEncoder(new com.cyvaren.mobile.sdk.bitmap.ArgbToYuv420Encoder()).toByteArray(photo);
        DocumentDetector documents = new DocumentDetector();
        assertNull(documents.detect(new DocumentDetectionSettings(), photo));
        assertNull(documents.detect(new DocumentDetectionSettings(), frame, W, H));
        CheckDetector checks = new CheckDetector();
        assertNull(checks.detect(new CheckDetectionSettings(), frame, W, H));
        PassportDetector passports = new PassportDetector();
        assertNull(passports.detect(new PassportDetectionSettings(), photo));
        DocumentDetectorDebug debug = new DocumentDetectorDebug();
        // Called with null settings.
        assertNull(debug.detect(null, frame, W, H));
        assertNull(debug.getGpuDocumentDetector().getBitmap(0));
        // the page detection of the capture screen carries on with nothing detected
        assertFalse(new BitmapProcessorSource(documents).processFrame(frame, W, H, 90));
        documents.destroy();
        checks.destroy();
        passports.destroy();
        debug.destroy();
    }

    @Test
    @Config(shadows = FindsCombined.class)
    public void aPhotoWithOddSidesIsEncodedAndSearched() {
        found = corners(40, 20, 600, 460);
        // A blank 639x479 bitmap. The shadow ignores its pixels, so the test shows that odd-sized
        // input still reaches the search and that the corners come back unscaled.
        Bitmap photo = Bitmap.createBitmap(W - 1, H - 1, Bitmap.Config.ARGB_8888);
        DetectionResult result = new DocumentDetector().detect(new DocumentDetectionSettings(), photo);
        assertEquals(new Point(600, 460), result.getBounds().getBottomRight());
    }

    @Test
    @Config(shadows = {FindsCombined.class, FindsForced.class})
    public void theBoundsFoundBecomeTheTetragonAndGuidanceAgainstTheTargetFrame() {
        DocumentDetector detector = new DocumentDetector();
        DocumentDetectionSettings letter = new DocumentDetectionSettings();
        // An all-zero YUV420 frame, because the shadows never read its content.
        byte[] frame = new byte[W * H * 3 / 2];
        // a US letter target in 640x480 with 5% padding is (41,24)-(600,456); a page filling it is aligned
        found = corners(41, 24, 600, 456);
        DetectionResult aligned = detector.detect(letter, frame, W, H);
        BoundingTetragon bounds = aligned.getBounds();
        assertEquals(new Point(41, 24), bounds.getTopLeft());
        assertEquals(new Point(600, 24), bounds.getTopRight());
        assertEquals(new Point(41, 456), bounds.getBottomLeft());
        assertEquals(new Point(600, 456), bounds.getBottomRight());
        assertEquals(ALIGNED, guidance(aligned));
        assertEquals("combined", strategy);

        // A 280x216 page is about half the target's size in each direction, so the only guidance
        // that changes is zoom.
        found = corners(180, 132, 460, 348);
        assertEquals("ZOOM_IN HORIZONTAL_MOVE_OK VERTICAL_MOVE_OK TURN_OK ORIENTATION_OK", guidance(detector.detect(letter, frame, W, H)));
        found = corners(0, 0, 640, 480);
        // At 20% the target is only 480 * 0.6 = 288 high, so the full-frame page overflows it.
        letter.setTargetFramePaddingPercent(20);
        assertEquals("ZOOM_OUT HORIZONTAL_MOVE_OK VERTICAL_MOVE_OK TURN_OK ORIENTATION_OK", guidance(detector.detect(letter, frame, W, H)));
        // letter is reused for every call below, so the padding goes back to 5%.
        letter.setTargetFramePaddingPercent(5);
        // 70 pixels right of the target's centre, then 50 above it
        found = corners(140, 40, 640, 440);
        assertEquals("ZOOM_OK HORIZONTAL_MOVE_RIGHT VERTICAL_MOVE_OK TURN_OK ORIENTATION_OK", guidance(detector.detect(letter, frame, W, H)));
        // The page centre is (330, 190). That is 50 above 240, while being 10 to the right still
        // counts as aligned horizontally.
        found = corners(70, 0, 590, 380);
        assertEquals("ZOOM_OK HORIZONTAL_MOVE_OK VERTICAL_MOVE_UP TURN_OK ORIENTATION_OK", guidance(detector.detect(letter, frame, W, H)));
        // a 520x400 page turned 8 degrees clockwise about the centre
        found = new float[] {90.4f, 5.8f, 605.2f, 78.2f, 34.8f, 401.8f, 549.6f, 474.2f};
        assertEquals("ZOOM_OK HORIZONTAL_MOVE_OK VERTICAL_MOVE_OK TURN_RIGHT ORIENTATION_OK", guidance(detector.detect(letter, frame, W, H)));
        // a page standing upright in the landscape target, as high as the target
        found = corners(180, 24, 460, 456);
        assertEquals("ZOOM_OK HORIZONTAL_MOVE_OK VERTICAL_MOVE_OK TURN_OK ORIENTATION_ROTATE", guidance(detector.detect(letter, frame, W, H)));
        // the target's centre can be set: the aligned page now lies left of it
        letter.setCenterPoint(new Point(400, 240));
        // The page centred at (320.5, 240) is now 79.5 left of the new centre (400, 240).
        found = corners(41, 24, 600, 456);
        assertEquals("HORIZONTAL_MOVE_LEFT", detector.detect(letter, frame, W, H).getHorizontalMovementGuidance().name());

        // A strategy that finds no corners makes detect return null.
        found = null;
        assertNull(detector.detect(letter, frame, W, H));
        detector.destroy();
    }

    @Test
    @Config(shadows = {FindsCombined.class, FindsForced.class})
    public void checkAndPassportDetectorsSearchTheirOwnTargetFrame() {
        byte[] frame = new byte[W * H * 3 / 2];
        CheckDetector checks = new CheckDetector();
        // a check's target (2.75 x 6.42 inches) in 640x480 with 5% padding is (32,117)-(608,364)
        found = corners(32, 117, 608, 364);
        assertEquals(ALIGNED, guidance(checks.detect(new CheckDetectionSettings(), frame, W, H)));
        assertEquals(0.4286, searched.getTargetFrameAspectRatio(), 1e-9);
        assertEquals("combined", strategy);
        // a letter page fills the document target but overflows the check's
        found = corners(41, 24, 600, 456);
        assertEquals("ZOOM_OUT", checks.detect(new CheckDetectionSettings(), frame, W, H).getZoomGuidance().name());

        // a passport page's target (88 x 125 mm) with 10% padding is (64,60)-(576,421)
        PassportDetectionSettings passport = new PassportDetectionSettings();
        passport.setTargetFramePaddingPercent(10);
        // Ten percent of 640 is 64 per side, leaving 512 wide; 512 * 0.7042 ≈ 361 high, centred
        // from 60 to 421.
        found = corners(64, 60, 576, 421);
        assertEquals(ALIGNED, guidance(new PassportDetector().detect(passport, frame, W, H)));
        assertEquals(0.7042, searched.getTargetFrameAspectRatio(), 1e-9);
        assertEquals(10, searched.getTargetFramePaddingPercent(), 1e-9);
        // The document and check detectors answered through the combined strategy, and the
        // passport detector through the forced one.
        assertEquals("forced", strategy);
    }

    @Test
    @Config(shadows = FindsCombined.class)
    public void pageDetectionAndCroppingTakeTheDetectedPage() {
        found = corners(41, 24, 600, 456);
        byte[] frame = new byte[W * H * 3 / 2];
        BitmapProcessorSource source = new BitmapProcessorSource(new DocumentDetector());
        // The capture-screen page detection reports a find, and index 3 of its corner list is the
        // bottom-right corner.
        assertTrue(source.processFrame(frame, W, H, 90));
        assertEquals(new Point(600, 456), source.getCornerPoints().get(3));

        // the cropper detects on the photo and crops 50 pixels around the page
        Bitmap photo = Bitmap.createBitmap(page(200, 150, 440, 330), W, H, Bitmap.Config.ARGB_8888);
        found = corners(200, 150, 440, 330);
        // Growing (200, 150)-(440, 330) by 50 on each side gives (150, 100)-(490, 380).
        assertEquals(new Rect(150, 100, 490, 380), DocumentCropperFactory.create(DocumentDetector::new).get().detectAndCrop(photo).cropRect);
    }
}
