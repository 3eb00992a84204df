// STAND-IN for the native document tracker of the machine-vision engine (no served package
// tracks documents): it finds the document as the part of the frame that is clearly lighter than
// the frame's mean luminance (LIGHT_DOCUMENT edges) or clearly darker (DARK_DOCUMENT), and calls
// it complete when it does not touch the frame's border.
package com.cyvaren.mobile.sdk.vision;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.mobile.sdk.tracking.EdgeSettings;

import javax.inject.Inject;

public class FrameTracker implements Tracker {
    private static final int CONTRAST = 32;
    private static final double MIN_AREA = 0.01;
    private EdgeSettings.EdgeType edgeType = EdgeSettings.EdgeType.LIGHT_DOCUMENT;

    @Inject
    public FrameTracker() {
    }

    @Override
    public TrackedDocument track(Frame frame) {
        byte[] y = frame.getData();
        int width = frame.getWidth();
        int height = frame.getHeight();
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += y[i] & 0xff;
        }
        int mean = (int) (sum / (width * height));
        boolean light = edgeType == EdgeSettings.EdgeType.LIGHT_DOCUMENT;
        int count = 0;
        boolean touchesBorder = false;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int v = y[row * width + col] & 0xff;
                if (light ? v > mean + CONTRAST : v < mean - CONTRAST) {
                    count++;
                    touchesBorder |= row == 0 || col == 0 || row == height - 1 || col == width - 1;
                }
            }
        }
        return count < MIN_AREA * width * height ? null : new TrackedDocument(!touchesBorder);
    }

    @Override
    public void setSettings(TrackerSettings settings) {
        if (settings instanceof EdgeSettings) {
            edgeType = ((EdgeSettings) settings).getEdgeType();
        }
    }

    @Override
    public void destroy() {
    }
}
