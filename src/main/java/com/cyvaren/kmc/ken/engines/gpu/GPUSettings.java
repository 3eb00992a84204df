package com.cyvaren.kmc.ken.engines.gpu;

/**
 * The tuning of the GPU edge detection, one set for the process: how far frames are scaled down,
 * the edge and threshold parameters of each method, the limits a detected quad must meet, whether
 * each method draws its outline into the processed image (OLC) and whether the processed image and
 * bounds are shown.
 */
public final class GPUSettings {
    private static final GPUSettings SETTINGS = new GPUSettings();

    public float scaleFactor = 0.5f;
    public float rgbSobelEdgeStrength = 1.0f;
    public float edgeLowThreshold = 0.2f;
    public float contrastThreshold = 0.2f;
    public int localAdaptiveThresholdRadius = 7;
    public float localAdaptiveThreshold = 0.02f;
    public int barnsenRadius = 7;
    public float barnsenThreshold = 0.1f;
    public float relativeAreaRatio = 0.2f;
    public float maxAspectRatio = 4.0f;
    public boolean enableRgbSobelOLC;
    public boolean enableGlobalAdaptiveThresholdOLC;
    public boolean enableLocalAdaptiveThresholdOLC;
    public boolean enableBarnsenOLC;
    public boolean showProcessedImageAndBounds;

    private GPUSettings() {
    }

    public static GPUSettings getSettings() {
        return SETTINGS;
    }
}
