// STAND-IN for the native bounds library of the GPU edge detection (no .so ships with the SDK):
// a plain search for the document quad in the binary image the GPU passes produce, and an Otsu
// threshold, both in Java.
package com.cyvaren.kmc.ken.engines.gpu;

public final class GPUImageNativeLibrary {
    private GPUImageNativeLibrary() {
    }

    /**
     * Finds the quad spanned by the foreground (non-zero) pixels of a width x height gray image:
     * the pixels furthest toward each corner. It is accepted when it covers at least relativeArea
     * of the image and its sides differ by at most maxAspectRatio. out receives the corners as
     * top-left, top-right, bottom-left, bottom-right x,y pairs; with drawOverlay the quad's outline
     * is drawn into the image.
     */
    public static boolean DetectBounds(byte[] gray, int width, int height, float relativeArea, float maxAspectRatio,
            float targetAspectRatio, boolean drawOverlay, float[] out) {
        int tl = -1, tr = -1, bl = -1, br = -1;
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (gray[y * width + x] == 0) {
                    continue;
                }
                int sum = x + y;
                int diff = x - y;
                if (sum < minSum) { minSum = sum; tl = y * width + x; }
                if (sum > maxSum) { maxSum = sum; br = y * width + x; }
                if (diff > maxDiff) { maxDiff = diff; tr = y * width + x; }
                if (diff < minDiff) { minDiff = diff; bl = y * width + x; }
            }
        }
        if (tl < 0) {
            return false;
        }
        int[] corners = {tl, tr, bl, br};
        for (int i = 0; i < 4; i++) {
            out[2 * i] = corners[i] % width;
            out[2 * i + 1] = corners[i] / width;
        }
        // shoelace over TL, TR, BR, BL
        float[] xs = {out[0], out[2], out[6], out[4]};
        float[] ys = {out[1], out[3], out[7], out[5]};
        float area = 0;
        for (int i = 0; i < 4; i++) {
            area += xs[i] * ys[(i + 1) % 4] - xs[(i + 1) % 4] * ys[i];
        }
        area = Math.abs(area) / 2;
        float top = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
        float side = (float) Math.hypot(xs[3] - xs[0], ys[3] - ys[0]);
        float aspect = Math.max(top, side) / Math.max(1f, Math.min(top, side));
        boolean found = area >= relativeArea * width * height && aspect <= maxAspectRatio;
        if (found && drawOverlay) {
            for (int i = 0; i < 4; i++) {
                drawLine(gray, width, height, xs[i], ys[i], xs[(i + 1) % 4], ys[(i + 1) % 4]);
            }
        }
        return found;
    }

    /**
     * Otsu's threshold over the image, raised to at least minBackgroundValue: pixels above it
     * become minForegroundValue, the rest 0.
     */
    public static void OtsyThreshold(byte[] gray, int width, int height, float minBackgroundValue, float minForegroundValue) {
        int count = width * height;
        int[] histogram = new int[256];
        for (int i = 0; i < count; i++) {
            histogram[gray[i] & 0xff]++;
        }
        long total = 0;
        for (int v = 0; v < 256; v++) {
            total += (long) v * histogram[v];
        }
        long backgroundSum = 0;
        int backgroundCount = 0;
        double best = -1;
        int threshold = 0;
        for (int v = 0; v < 256; v++) {
            backgroundCount += histogram[v];
            if (backgroundCount == 0 || backgroundCount == count) {
                continue;
            }
            backgroundSum += (long) v * histogram[v];
            double backgroundMean = backgroundSum / (double) backgroundCount;
            double foregroundMean = (total - backgroundSum) / (double) (count - backgroundCount);
            double between = (double) backgroundCount * (count - backgroundCount) * (backgroundMean - foregroundMean) * (backgroundMean - foregroundMean);
            if (between > best) {
                best = between;
                threshold = v;
            }
        }
        threshold = Math.max(threshold, (int) minBackgroundValue);
        byte foreground = (byte) Math.min(255, (int) minForegroundValue);
        for (int i = 0; i < count; i++) {
            gray[i] = (gray[i] & 0xff) > threshold ? foreground : 0;
        }
    }

    private static void drawLine(byte[] gray, int width, int height, float x0, float y0, float x1, float y1) {
        int steps = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) + 1;
        for (int i = 0; i <= steps; i++) {
            int x = Math.round(x0 + (x1 - x0) * i / steps);
            int y = Math.round(y0 + (y1 - y0) * i / steps);
            if (x >= 0 && y >= 0 && x < width && y < height) {
                gray[y * width + x] = (byte) 255;
            }
        }
    }
}
