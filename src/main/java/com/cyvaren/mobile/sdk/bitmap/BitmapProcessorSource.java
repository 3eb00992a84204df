/*
 * Runs the kmc document detector on an NV21 preview frame or a bitmap and keeps the outcome for
 * later reads: processFrame and processBitmap each replace the stored input, refill the corner
 * list and report whether bounds were found, while getProcessedImage turns the last frame into a
 * bitmap only when asked. The corner vector is one instance, cleared and refilled on every
 * detection.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk.location.ImageProcessor2;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.inject.Inject;

/**
 * The page detector of the preview: runs the kmc document detector on an NV21 frame or a bitmap,
 * and keeps the corners it found and the image it ran on.
 */
public class BitmapProcessorSource implements ImageProcessor2 {
    private final DocumentDetector detector;
    /**
     * One settings object, left at its defaults, serves every detection.
     */
    private final DocumentDetectionSettings settings = new DocumentDetectionSettings();
    /**
     * getCornerPoints returns this same vector, so callers see later detections change it in
     * place.
     */
    private final Vector<Point> corners = new Vector<Point>();
    private Bitmap processedImage;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    @Inject
    public BitmapProcessorSource(DocumentDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean processFrame(byte[] frameData, int width, int height, int rotation) {
        // Keeps the raw frame and its size for a later conversion; clearing processedImage makes
        // the next getProcessedImage rebuild from this frame instead of returning an older bitmap.
        frame = frameData;
        frameWidth = width;
        frameHeight = height;
        processedImage = null;
        return keepCorners(detector.detect(settings, frameData, width, height));
    }

    @Override
    public boolean processBitmap(Bitmap image) {
        // With the frame dropped, getProcessedImage returns this bitmap as is and never converts.
        frame = null;
        processedImage = image;
        return keepCorners(detector.detect(settings, image));
    }

    @Override
    public Vector<Point> getCornerPoints() {
        return corners;
    }

    /** The page threshold (1 to 99) that the capture screen sets; the kmc detector's settings take none. */
    @Override
    public void setMode(int mode) {
    }

    @Override
    public Bitmap getProcessedImage() {
        // Converts at most once per frame; later calls return the cached bitmap.
        if (processedImage == null && frame != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The NV21 bytes become a Bitmap by compressing the whole frame to JPEG at quality 100
            // and decoding that JPEG.
            new YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null)
                    .compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 100, jpeg);
            processedImage = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        }
        return processedImage;
    }

    private boolean keepCorners(DocumentDetectionResult result) {
        // Cleared first, so a detection with no bounds leaves the list empty.
        corners.clear();
        if (result == null || result.getBounds() == null) {
            return false;
        }
        BoundingTetragon bounds = result.getBounds();
        // The order is top-left, top-right, bottom-left, bottom-right, not clockwise; readers
        // index by that order.
        corners.add(bounds.getTopLeft());
        corners.add(bounds.getTopRight());
        corners.add(bounds.getBottomLeft());
        corners.add(bounds.getBottomRight());
        return true;
    }
}
