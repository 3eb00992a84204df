/*
 * Plain settings holder for the target frame. Width, height and border width are 0 until set, the
 * border is white, and the area outside the frame is transparent by default. Colours are packed
 * ARGB ints as in android.graphics.Color. The setters accept any value and check nothing against
 * the size of the view.
 */
package com.cyvaren.kmc.kui.uicontrols.data;

import android.graphics.Color;

/**
 * The target frame drawn over the preview: its size in view pixels, its border and the colour of
 * the area outside it.
 */
public class ImageCaptureFrame {
    private int frameWidth;
    private int frameHeight;
    private int frameBorderWidth;
    private int frameBorderColor = Color.WHITE;
    private int frameOuterColor = Color.TRANSPARENT;

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getFrameBorderWidth() {
        return frameBorderWidth;
    }

    public void setFrameBorderWidth(int frameBorderWidth) {
        this.frameBorderWidth = frameBorderWidth;
    }

    public int getFrameBorderColor() {
        return frameBorderColor;
    }

    public void setFrameBorderColor(int frameBorderColor) {
        this.frameBorderColor = frameBorderColor;
    }

    public int getFrameOuterColor() {
        return frameOuterColor;
    }

    public void setFrameOuterColor(int frameOuterColor) {
        this.frameOuterColor = frameOuterColor;
    }
}
