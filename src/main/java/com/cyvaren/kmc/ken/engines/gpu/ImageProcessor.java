package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

/**
 * A processing step that the GPU renderer runs on each frame: it gets the frame as textures (gray
 * and/or colour, as it asks) or as bytes, and yields the document bounds (four x,y corners in
 * preview pixels, or null) and the processed image.
 */
public abstract class ImageProcessor {
    protected DocumentDetectionSettings mSettings;

    public abstract void processTexture(RenderTarget input, RenderTarget output);

    public abstract void processByteData(byte[] pixels, int width, int height);

    public abstract float[] getBounds();

    public abstract RenderTarget getProcessedTexture();

    public abstract void setPreviewResoution(int width, int height);

    public abstract void setResizedResolution(int width, int height);

    public abstract boolean isGrayScaleInputTextureRequired();

    public abstract boolean isRGBInputTextureRequired();

    public abstract void destroy();

    public void setSettings(DocumentDetectionSettings settings) {
        mSettings = settings;
    }
}
