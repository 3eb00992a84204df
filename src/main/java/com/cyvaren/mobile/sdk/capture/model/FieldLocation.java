package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

/**
 * Where a field was found on the image, in pixels: left, top, width and height.
 */
public class FieldLocation implements Serializable {
    /** For a field whose place on the image is not known. */
    public static final FieldLocation UNDEFINED = new FieldLocation(0, 0, 0, 0);

    public final double left;
    public final double top;
    public final double width;
    public final double height;

    public FieldLocation(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
