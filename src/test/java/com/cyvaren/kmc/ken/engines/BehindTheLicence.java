package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Where a test's job reads barcodes or processes images on its way (ID extraction, the barcode
 * service, the peers), it begins behind the licence checks of those features: named in
 * {@code @Config(shadows = ...)}, these enter each feature at the code its entry calls once the
 * check has passed. No licence flag is set; every check still refuses where they are not named.
 */
public final class BehindTheLicence {
    private BehindTheLicence() {
    }

    @Implements(BarCodeReader.class)
    public static class Reader {
        @RealObject
        private BarCodeReader reader;

        @Implementation
        protected void readBarcodes(Image image) {
            reader.startReading(image);
        }
    }

    @Implements(ImageProcessor.class)
    public static class Processor {
        @RealObject
        private ImageProcessor processor;

        @Implementation
        protected void processImage(Image image) {
            processor.startProcessing(image);
        }

        @Implementation
        protected void analyzeImage(Image image) {
            processor.startAnalysis(image);
        }
    }
}
