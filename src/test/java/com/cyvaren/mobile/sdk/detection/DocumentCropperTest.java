/*
 * Tests DocumentCropper with a stub detector that returns a fixed tetragon or nothing. It checks
 * the crop rectangle and bitmap size around an inner document, the clamping of the margin at the
 * bitmap's edges, and that the detector is destroyed after use. It also checks that when nothing
 * is detected the input bitmap comes back as the same object with no rectangle.
 */
package com.cyvaren.mobile.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentCropperTest {
    /** A detector that finds the given tetragon (or nothing) and records that it was released. */
    static class FoundDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {
        final BoundingTetragon bounds;
        boolean destroyed;

        FoundDetector(BoundingTetragon bounds) {
            this.bounds = bounds;
        }

        @Override
        public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap bitmap) {
            // A null bounds stands for no document found, and detect then returns null.
            return bounds == null ? null : new DocumentDetectionResult(bounds, ZoomGuidance.ZOOM_OK, TurnGuidance.TURN_OK,
                    OrientationGuidance.ORIENTATION_OK, HorizontalGuidance.HORIZONTAL_MOVE_OK, VerticalGuidance.VERTICAL_MOVE_OK);
        }

        @Override
        public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] data, int width, int height) {
            // The error fails the test if the cropper ever takes the raw-bytes path.
            throw new AssertionError("the cropper detects on the bitmap");
        }

        @Override
        public void destroy() {
            // Recorded so the test can check that the cropper releases its detector.
            destroyed = true;
        }
    }

    @Test
    public void cropsTheBitmapAroundTheDetectedTetragonWithAMargin() {
        Bitmap photo = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        // a slightly turned document: the crop spans its outermost corners
        FoundDetector detector = new FoundDetector(new BoundingTetragon(120, 100, 600, 110, 110, 400, 610, 420));
        // In the corners, x runs from 110 to 610 and y from 100 to 420. The margin is max(3% of
        // 800 = 24, 50) = 50, which gives the rectangle left 60, top 50, right 660, bottom 470.
        DocumentCropper.CropResult result = DocumentCropperFactory.create(() -> detector).get().detectAndCrop(photo);
        // margin: 3% of the shorter side (24 px), but at least 50 px
        assertEquals(new Rect(60, 50, 660, 470), result.cropRect);
        // The cropped bitmap has the rectangle's size: 660 - 60 = 600 wide and 470 - 50 = 420
        // high.
        assertEquals(600, result.bitmap.getWidth());
        assertEquals(420, result.bitmap.getHeight());
        assertTrue(detector.destroyed);

        // near the edges the margin is cut off at the bitmap
        FoundDetector edge = new FoundDetector(new BoundingTetragon(10, 5, 990, 5, 10, 795, 990, 795));
        // Here the corners span 10..990 by 5..795. Adding 50 would give -40..1040 by -45..845, so
        // each side is clamped to the 1000 x 800 bitmap.
        assertEquals(new Rect(0, 0, 1000, 800), DocumentCropperFactory.create(() -> edge).get().detectAndCrop(photo).cropRect);

        FoundDetector none = new FoundDetector(null);
        DocumentCropper.CropResult uncropped = DocumentCropperFactory.create(() -> none).get().detectAndCrop(photo);
        // With nothing found there is no copy: the same bitmap object comes back.
        assertSame(photo, uncropped.bitmap);
        assertNull(uncropped.cropRect);
    }
}
