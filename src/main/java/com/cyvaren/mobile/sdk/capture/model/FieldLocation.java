package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

/**
 * Where a field lies on the image: left, top, width and height. UNDEFINED is for fields that were
 * not read from the image.
 */
public class FieldLocation implements Serializable {

    public static final FieldLocation UNDEFINED = new FieldLocation(0, 0, 0, 0);

    private final double left;
    private final double top;
    private final double width;
    private final double height;

    public FieldLocation(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
