package com.cyvaren.kmc.ken.engines.gpu;

/**
 * Finds the document with the colour edges first (Sobel on the blurred colour frame), then, where
 * they give no bounds, with the global (Otsu) and then the local adaptive threshold of the gray
 * frame.
 */
class CombinedEdgeDetector extends AbstractGpuImageProcessor {
    @Override
    public void processTexture(RenderTarget gray, RenderTarget rgb) {
        processRgbSobelEdges(rgb);
        if (bounds == null) {
            processGlobalAdaptiveThreshold(gray);
        }
        if (bounds == null) {
            processLocalAdaptiveThreshold(gray);
        }
    }

    @Override
    public boolean isGrayScaleInputTextureRequired() {
        return true;
    }

    @Override
    public boolean isRGBInputTextureRequired() {
        return true;
    }
}
