package com.cyvaren.mobile.sdk.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Performs on-device document detection and cropping on the given Bitmap.
 */
public class DocumentCropper {
    /**
     * The margin is 3% of the bitmap's shorter side, e.g. 60 pixels for a 2000-pixel side; below
     * 50 pixels the fixed minimum applies.
     */
    private static final double MARGIN_RATIO = 0.03;

    /**
     * Default settings, reused for every detection on this instance.
     */
    private final DocumentDetectionSettings settings = new DocumentDetectionSettings();
    private final Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> detectorProvider;

    @Inject
    DocumentCropper(@Named Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> detectorProvider) {
        this.detectorProvider = detectorProvider;
    }

    /**
     * Performs on-device document detection and cropping on the given Bitmap.
     *
     * @param bitmap The Bitmap to crop.
     * @return A CropResult containing the bitmap and the crop rect.
     *         If successful, the given bitmap is cropped around a margin surrounding the
     *         bounding tetragon and the crop rect is set to a bounding box containing
     *         the cropped area.
     *         If unsuccessful (that is, if the detector fails to recognize a document in
     *         the given bitmap), the crop rect is set to null and the given bitmap is
     *         returned without modification.
     */
    public CropResult detectAndCrop(Bitmap bitmap) {
        // A detector is taken from the provider per call and destroyed once detect returns, before
        // the result is read.
        IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> detector = detectorProvider.get();
        DocumentDetectionResult result = detector.detect(settings, bitmap);
        detector.destroy();

        // A null result means no document was found; the original bitmap comes back with a null
        // crop rect.
        return result != null
                ? cropAround(bitmap, result.getBounds())
                : new CropResult(bitmap, null);
    }

    // Adds a margin around the bounding tetragon and crops.
    private static CropResult cropAround(Bitmap bitmap, BoundingTetragon bounds) {
        // Expands the document's bounding box by the margin on each side and clamps it to the
        // bitmap, e.g. x 100..900 with margin 60 in a 1000-wide bitmap gives 40..960.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Find document bounding box
        int left = Math.min(bounds.getTopLeft().x, bounds.getBottomLeft().x);
        // Takes the outermost corner on each side so a tilted tetragon stays fully inside the box.
        int right = Math.max(bounds.getTopRight().x, bounds.getBottomRight().x);
        int top = Math.min(bounds.getTopLeft().y, bounds.getTopRight().y);
        int bottom = Math.max(bounds.getBottomLeft().y, bounds.getBottomRight().y);

        // Determine margin in pixels.
        int bitmapMinAxis = Math.min(bitmapWidth, bitmapHeight);
        // Truncates toward zero, e.g. 0.03 * 1080 = 32.4 gives 32, which the 50-pixel minimum then
        // replaces.
        int margin = (int) (MARGIN_RATIO * bitmapMinAxis);

        // Add margin (at least 50 pixels), trimming edges if they go beyond the bounds of the bitmap
        left = Math.max(0, left - Math.max(margin, 50));
        top = Math.max(0, top - Math.max(margin, 50));
        // Clamped to the width and height themselves because right and bottom are exclusive ends
        // here.
        right = Math.min(bitmapWidth, right + Math.max(margin, 50));
        bottom = Math.min(bitmapHeight, bottom + Math.max(margin, 50));

        int cropWidth = right - left;
        int cropHeight = bottom - top;

        // Crop
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);

        // The Rect uses exclusive right and bottom, matching the crop's width and height, in
        // coordinates of the input bitmap.
        return new CropResult(cropped, new Rect(left, top, left+cropWidth, top+cropHeight));
    }

    /**
     * Outcome of detectAndCrop; a null cropRect marks a bitmap that was not cropped.
     */
    public static class CropResult {
        /**
         * The Bitmap being returned by this CropResult.
         */
        public final Bitmap bitmap;

        /**
         * The crop rect if the cropping was successful, null if it was not.
         */
        public final Rect cropRect;

        /**
         * Package-private, so only this package creates results.
         */
        CropResult(Bitmap bitmap, Rect cropRect) {
            this.bitmap = bitmap;
            this.cropRect = cropRect;
        }
    }
}
