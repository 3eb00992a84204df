/*
 * Holds the basic processing settings as plain fields with getters and setters, and nothing here
 * acts on them. Each setter stores its value as given, with no range or null check. A new profile
 * starts as colour output, output DPI 0, no deskew, no crop, no rotation and both edge lengths 0.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * Image processing described by basic settings: bit depth, DPI, crop, deskew, rotation and the
 * document's edge lengths.
 */
public class BasicSettingsProfile {

    public enum OutputBitDepth {
        COLOR,
        GRAYSCALE,
        BITONAL
    }

    public enum CropType {
        CROP_NONE,
        CROP_AUTO
    }

    public enum RotateType {
        ROTATE_NONE,
        ROTATE_AUTO
    }

    /**
     * These are the defaults for a new profile, so a caller that sets only some values gets them
     * for the rest.
     */
    private OutputBitDepth outputBitDepth = OutputBitDepth.COLOR;
    private int outputDPI = 0;
    private boolean doDeskew = false;
    private CropType cropType = CropType.CROP_NONE;
    private RotateType rotateType = RotateType.ROTATE_NONE;
    /**
     * The two edge lengths are independent floats, and nothing checks that the short edge is below
     * the long one.
     */
    private float inputDocShortEdge = 0;
    private float inputDocLongEdge = 0;

    public OutputBitDepth getOutputBitDepth() {
        return outputBitDepth;
    }

    public void setOutputBitDepth(OutputBitDepth outputBitDepth) {
        this.outputBitDepth = outputBitDepth;
    }

    public int getOutputDPI() {
        return outputDPI;
    }

    public void setOutputDPI(int outputDPI) {
        this.outputDPI = outputDPI;
    }

    public boolean getDoDeskew() {
        return doDeskew;
    }

    public void setDoDeskew(boolean doDeskew) {
        this.doDeskew = doDeskew;
    }

    public CropType getCropType() {
        return cropType;
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType;
    }

    public RotateType getRotateType() {
        return rotateType;
    }

    public void setRotateType(RotateType rotateType) {
        this.rotateType = rotateType;
    }

    public float getInputDocShortEdge() {
        return inputDocShortEdge;
    }

    public void setInputDocShortEdge(float inputDocShortEdge) {
        this.inputDocShortEdge = inputDocShortEdge;
    }

    public float getInputDocLongEdge() {
        return inputDocLongEdge;
    }

    public void setInputDocLongEdge(float inputDocLongEdge) {
        this.inputDocLongEdge = inputDocLongEdge;
    }
}
