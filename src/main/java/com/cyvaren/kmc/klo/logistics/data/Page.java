package com.cyvaren.kmc.klo.logistics.data;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a document: its images (e.g. the original and processed ones) and which of them is
 * the current one, the one that is submitted.
 */
public class Page {
    private final List<Image> images = new ArrayList<Image>();
    private int currentImageIndex = 0;

    public List<Image> getImages() {
        return images;
    }

    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }
}
