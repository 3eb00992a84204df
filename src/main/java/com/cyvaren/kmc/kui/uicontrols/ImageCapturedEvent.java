package com.cyvaren.kmc.kui.uicontrols;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;

/**
 * An image captured by an ImageCaptureView, or, with no image, the status that says why none was
 * handed on.
 */
public class ImageCapturedEvent extends EventObject {
    private final Image image;
    private final ErrorInfo status;

    public ImageCapturedEvent(Object source, Image image, ErrorInfo status) {
        super(source);
        this.image = image;
        this.status = status;
    }

    public Image getImage() {
        return image;
    }

    public ErrorInfo getStatus() {
        return status;
    }
}
