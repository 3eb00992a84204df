package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.List;

/**
 * What an ID extraction reads: the front and back images, barcodes already read from them, the
 * region and type of the ID, and the listener that gets the result.
 */
public class IdExtractionParameters {

    private IIdExtractionListener listener;
    private IdRegion region;
    private IdType idType;
    private boolean processed;
    private Image frontImage;
    private Image backImage;
    private List<BarCodeResult> frontBarcodes;
    private List<BarCodeResult> backBarcodes;

    public IIdExtractionListener getListener() {
        return listener;
    }

    public void setListener(IIdExtractionListener listener) {
        this.listener = listener;
    }

    public IdRegion getRegion() {
        return region;
    }

    public void setRegion(IdRegion region) {
        this.region = region;
    }

    public IdType getIdType() {
        return idType;
    }

    public void setIdType(IdType idType) {
        this.idType = idType;
    }

    /**
     * True when the images are already perfected and are to be used as they are.
     */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public Image getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(Image frontImage) {
        this.frontImage = frontImage;
    }

    public Image getBackImage() {
        return backImage;
    }

    public void setBackImage(Image backImage) {
        this.backImage = backImage;
    }

    public List<BarCodeResult> getFrontBarcodes() {
        return frontBarcodes;
    }

    public void setFrontBarcodes(List<BarCodeResult> frontBarcodes) {
        this.frontBarcodes = frontBarcodes;
    }

    public List<BarCodeResult> getBackBarcodes() {
        return backBarcodes;
    }

    public void setBackBarcodes(List<BarCodeResult> backBarcodes) {
        this.backBarcodes = backBarcodes;
    }
}
