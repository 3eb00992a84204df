package com.cyvaren.kmc.ken.engines.gpu;

/**
 * Finds the document with one method only, Bernsen's local threshold of the gray frame, which
 * yields edges wherever there is local contrast.
 */
class ForcedEdgeDetector extends AbstractGpuImageProcessor {
    @Override
    public void processTexture(RenderTarget gray, RenderTarget unused) {
        processBarnsen(gray);
    }

    @Override
    public boolean isGrayScaleInputTextureRequired() {
        return true;
    }

    @Override
    public boolean isRGBInputTextureRequired() {
        return false;
    }
}
