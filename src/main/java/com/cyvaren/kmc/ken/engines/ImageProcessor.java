/*
 * Applies the rotation, crop and DPI scaling named in the perfection profile's operations string
 * to a copy of an image's pixels, and can report the content bounds of an image. processImage and
 * analyzeImage check the licence on the caller's thread, then start a worker thread that runs
 * process or contentBounds on a packed ARGB int array taken from the bitmap. Each step of process
 * passes the array and the current width and height on to the next, in the order rotate, crop,
 * scale. Progress, the finished image and analysis results go to four separate copy-on-write
 * listener lists.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processes an image as its perfection profile's operations string asks, on a background thread:
 * {@code _Do90DegreeRotation_N_} turns it N quarter turns clockwise (4 asks for automatic
 * orientation, which needs page analysis and leaves it as it is), {@code _DoCropCorrection_}
 * crops it to the content that stands out from its border colour, and
 * {@code _DoScaleImageToDPI_N_} with {@code _DocDimLarge_L_} and {@code _DocDimSmall_S_} (inches)
 * scales it to N dots per inch. Other operations are left out. Listeners get the progress and the
 * processed image; an analysis reports the content bounds of the image without changing it.
 * Both need the licence's IMAGE_PROCESSING feature.
 */
public class ImageProcessor {

    public interface ImageOutListener {
        void imageOut(ImageOutEvent event);
    }

    public interface ProcessProgressListener {
        void processProgress(ProcessProgressEvent event);
    }

    public interface AnalysisCompleteListener {
        void analysisComplete(AnalysisCompleteEvent event);
    }

    public interface AnalysisProgressListener {
        void analysisProgress(AnalysisProgressEvent event);
    }

    public static class ImageOutEvent extends EventObject {
        private final Image image;
        private final ErrorInfo status;

        public ImageOutEvent(Object source, Image image, ErrorInfo status) {
            super(source);
            this.image = image;
            this.status = status;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }
    }

    /**
     * process sends the percentages 0, 33, 66 and 100; analysis sends only 0 and 100.
     */
    public static class ProcessProgressEvent extends EventObject {
        private final int progressPercent;

        public ProcessProgressEvent(Object source, int progressPercent) {
            super(source);
            this.progressPercent = progressPercent;
        }

        public int getProgressPercent() {
            return progressPercent;
        }
    }

    public static class AnalysisProgressEvent extends ProcessProgressEvent {
        public AnalysisProgressEvent(Object source, int progressPercent) {
            super(source, progressPercent);
        }
    }

    public static class AnalysisCompleteEvent extends EventObject {
        private final Image image;
        private final ErrorInfo status;
        private final int[] contentBounds;

        public AnalysisCompleteEvent(Object source, Image image, ErrorInfo status, int[] contentBounds) {
            super(source);
            this.image = image;
            this.status = status;
            this.contentBounds = contentBounds;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }

        /**
         * Left, top, right and bottom of the content, or null when the analysis failed.
         */
        public int[] getContentBounds() {
            return contentBounds;
        }
    }

    /**
     * Each pattern is searched anywhere in the operations string, and only its first match is
     * used.
     */
    private static final Pattern ROTATION = Pattern.compile("_Do90DegreeRotation_(\\d+)_");
    private static final Pattern CROP = Pattern.compile("_DoCropCorrection_");
    private static final Pattern SCALE = Pattern.compile("_DoScaleImageToDPI_(\\d+)_");
    private static final Pattern LARGE = Pattern.compile("_DocDimLarge_([\\d.]+)_");
    private static final Pattern SMALL = Pattern.compile("_DocDimSmall_([\\d.]+)_");
    /** Channels may differ this much from the border colour and still count as background. */
    private static final int BACKGROUND_TOLERANCE = 40;

    private final List<ImageOutListener> imageOutListeners = new CopyOnWriteArrayList<>();
    private final List<ProcessProgressListener> processProgressListeners = new CopyOnWriteArrayList<>();
    private final List<AnalysisCompleteListener> analysisCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<AnalysisProgressListener> analysisProgressListeners = new CopyOnWriteArrayList<>();
    /**
     * process reads the profile when the worker thread runs, not when processImage is called.
     */
    private ImagePerfectionProfile imagePerfectionProfile;

    public ImagePerfectionProfile getImagePerfectionProfile() {
        return imagePerfectionProfile;
    }

    public void setImagePerfectionProfile(ImagePerfectionProfile imagePerfectionProfile) {
        this.imagePerfectionProfile = imagePerfectionProfile;
    }

    public void addImageOutEventListener(ImageOutListener listener) {
        imageOutListeners.add(listener);
    }

    public void removeImageOutEventListener(ImageOutListener listener) {
        imageOutListeners.remove(listener);
    }

    public void addProcessProgressListener(ProcessProgressListener listener) {
        processProgressListeners.add(listener);
    }

    public void removeProcessProgressListener(ProcessProgressListener listener) {
        processProgressListeners.remove(listener);
    }

    public void addAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        analysisCompleteListeners.add(listener);
    }

    public void removeAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        analysisCompleteListeners.remove(listener);
    }

    public void addAnalysisProgressListener(AnalysisProgressListener listener) {
        analysisProgressListeners.add(listener);
    }

    public void removeAnalysisProgressListener(AnalysisProgressListener listener) {
        analysisProgressListeners.remove(listener);
    }

    /**
     * Starts processing; the image out listeners get a new image, the source stays as it is.
     * Without a licence for image processing they get the licence error and no image.
     */
    public void processImage(final Image image) {
        if (Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING)) {
            startProcessing(image);
        } else {
            // Without the licence, the image out listeners are called at once on the caller's
            // thread with a null image.
            imageOut(null, ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING);
        }
    }

    /** The processing that processImage starts once the licence allows it. */
    void startProcessing(final Image image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Image out = null;
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                try {
                    // Any runtime failure, such as a missing bitmap from source or a number too
                    // large for parseInt, ends with a null image and the illegal argument status.
                    out = new Image(process(source(image)));
                } catch (RuntimeException e) {
                    status = ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION;
                }
                imageOut(out, status);
            }
        }, "ImageProcessor").start();
    }

    private void imageOut(Image out, ErrorInfo status) {
        ImageOutEvent event = new ImageOutEvent(this, out, status);
        for (ImageOutListener listener : imageOutListeners) {
            listener.imageOut(event);
        }
    }

    /**
     * Starts an analysis; the analysis complete listeners get the content bounds. Without a
     * licence for image processing they get the licence error and no bounds.
     */
    public void analyzeImage(final Image image) {
        if (Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING)) {
            startAnalysis(image);
        } else {
            // Unlike processImage, the licence failure here passes the source image back, but with
            // null bounds.
            analysisComplete(image, ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, null);
        }
    }

    /** The analysis that analyzeImage starts once the licence allows it. */
    void startAnalysis(final Image image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] bounds = null;
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                try {
                    Bitmap bitmap = source(image);
                    analysisProgress(0);
                    bounds = contentBounds(pixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
                    analysisProgress(100);
                } catch (RuntimeException e) {
                    status = ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION;
                }
                analysisComplete(image, status, bounds);
            }
        }, "ImageAnalysis").start();
    }

    private void analysisComplete(Image image, ErrorInfo status, int[] bounds) {
        AnalysisCompleteEvent event = new AnalysisCompleteEvent(this, image, status, bounds);
        for (AnalysisCompleteListener listener : analysisCompleteListeners) {
            listener.analysisComplete(event);
        }
    }

    private static Bitmap source(Image image) {
        if (image == null || image.getImageBitmap() == null) {
            throw new IllegalArgumentException("image has no bitmap");
        }
        return image.getImageBitmap();
    }

    private Bitmap process(Bitmap bitmap) {
        // With no profile or no operations, no pattern matches, and the output is an unchanged
        // copy of the pixels in a new bitmap.
        String operations = imagePerfectionProfile != null && imagePerfectionProfile.getIpOperations() != null
                ? imagePerfectionProfile.getIpOperations() : "";
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        processProgress(0);

        Matcher rotation = ROTATION.matcher(operations);
        // For example "_Do90DegreeRotation_3_" gives three clockwise quarter turns, so a 400x300
        // image ends as 300x400. Any count of 4 or more skips the loop, leaving the pixels as they
        // were.
        int turns = rotation.find() ? Integer.parseInt(rotation.group(1)) : 0;
        for (int i = 0; turns < 4 && i < turns; i++) {
            pixels = rotateRight(pixels, width, height);
            // rotateRight writes rows that are height pixels long, so the dimensions must swap
            // after each turn for the next turn and the later steps.
            int swap = width;
            width = height;
            height = swap;
        }
        processProgress(33);

        if (CROP.matcher(operations).find()) {
            // Bounds are found on the rotated pixels, so the crop follows the rotation. For
            // example, a 100x80 image whose content spans x 10 to 89 and y 5 to 74 becomes 80x70.
            int[] bounds = contentBounds(pixels, width, height);
            pixels = crop(pixels, width, bounds);
            width = bounds[2] - bounds[0];
            height = bounds[3] - bounds[1];
        }
        processProgress(66);

        Matcher scale = SCALE.matcher(operations);
        Matcher large = LARGE.matcher(operations);
        Matcher small = SMALL.matcher(operations);
        // Scaling needs all three tags; if one is missing the size is kept. With 200 DPI, large 11
        // and small 8.5, the sides are 2200 and 1700. A landscape or square image becomes
        // 2200x1700, a portrait one 1700x2200.
        if (scale.find() && large.find() && small.find()) {
            int dpi = Integer.parseInt(scale.group(1));
            int longSide = Math.round(Float.parseFloat(large.group(1)) * dpi);
            int shortSide = Math.round(Float.parseFloat(small.group(1)) * dpi);
            int newWidth = width >= height ? longSide : shortSide;
            int newHeight = width >= height ? shortSide : longSide;
            pixels = scale(pixels, width, height, newWidth, newHeight);
            width = newWidth;
            height = newHeight;
        }
        // The output is always ARGB_8888, whatever the source bitmap's config.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        processProgress(100);
        return out;
    }

    private void processProgress(int percent) {
        ProcessProgressEvent event = new ProcessProgressEvent(this, percent);
        for (ProcessProgressListener listener : processProgressListeners) {
            listener.processProgress(event);
        }
    }

    private void analysisProgress(int percent) {
        AnalysisProgressEvent event = new AnalysisProgressEvent(this, percent);
        for (AnalysisProgressListener listener : analysisProgressListeners) {
            listener.analysisProgress(event);
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        // Rows are packed one after another, width ints each, so pixel (x, y) is at y * width + x,
        // the layout every helper here assumes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * A quarter turn clockwise: the bottom left pixel becomes the top left one.
     */
    static int[] rotateRight(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) lands in row x, column height-1-y of an image height pixels
                // wide. With width 3 and height 2, pixel (0, 1) at the bottom left goes to out[0],
                // the new top left.
                out[x * height + (height - 1 - y)] = pixels[y * width + x];
            }
        }
        return out;
    }

    /**
     * Left, top, right and bottom (exclusive) of the pixels that differ from the top left pixel;
     * the whole image when none do.
     */
    static int[] contentBounds(int[] pixels, int width, int height) {
        // Everything is measured against the top left pixel, so the image's corner must show its
        // border colour for the crop to find the content.
        int background = pixels[0];
        // left and top start past the last pixel and right and bottom at 0. Only a pixel that
        // differs from the background can make right larger than left.
        int left = width, top = height, right = 0, bottom = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!near(pixels[y * width + x], background)) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        // For example, one differing pixel at (5, 7) gives bounds 5, 7, 6, 8, a 1x1 region.
        return right > left ? new int[]{left, top, right, bottom} : new int[]{0, 0, width, height};
    }

    private static boolean near(int color, int other) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared. For example
        // 0xFFFFFFFF and 0xFFE0E0E0 differ by 31 in each channel, within the tolerance of 40, so
        // they count as background.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((color >> shift) & 0xff) - ((other >> shift) & 0xff)) > BACKGROUND_TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    private static int[] crop(int[] pixels, int width, int[] bounds) {
        int cropWidth = bounds[2] - bounds[0];
        int[] out = new int[cropWidth * (bounds[3] - bounds[1])];
        for (int y = bounds[1]; y < bounds[3]; y++) {
            // Each pass copies one row of the crop, starting at column bounds[0] of source row y.
            System.arraycopy(pixels, y * width + bounds[0], out, (y - bounds[1]) * cropWidth, cropWidth);
        }
        return out;
    }

    /**
     * Nearest neighbour scaling.
     */
    private static int[] scale(int[] pixels, int width, int height, int newWidth, int newHeight) {
        int[] out = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            // Working in long keeps y * height from overflowing int on large images. With height
            // 1000 and newHeight 500, row 3 reads source row 6.
            int sourceY = (int) ((long) y * height / newHeight);
            for (int x = 0; x < newWidth; x++) {
                out[y * newWidth + x] = pixels[sourceY * width + (int) ((long) x * width / newWidth)];
            }
        }
        return out;
    }
}
