/*
 * Carries the outcome of one ImageClassifier run to its listeners: the image as passed, the
 * status, and the ranked class results.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;
import java.util.List;

/**
 * The classes an image was found to be, most likely first; empty when the classification failed.
 */
public class ImageClassificationCompleteEvent extends EventObject {
    private final Image image;
    private final ErrorInfo status;
    /**
     * The list is stored as given. ImageClassifier passes an empty list rather than null when the
     * image had no bitmap.
     */
    private final List<ResultPair> results;

    public ImageClassificationCompleteEvent(Object source, Image image, ErrorInfo status, List<ResultPair> results) {
        super(source);
        this.image = image;
        this.status = status;
        this.results = results;
    }

    public Image getImage() {
        return image;
    }

    public ErrorInfo getStatus() {
        return status;
    }

    public List<ResultPair> getResults() {
        return results;
    }
}
