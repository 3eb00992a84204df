package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.List;

/**
 * The receipt of one extraction: the images sent, then the server's answer, or the error it
 * reported, as the text the deserializers read.
 */
public class ExtractionRequest {
    private final List<Image> images;
    private String result;
    private String error;

    public ExtractionRequest(List<Image> images) {
        this.images = images;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
