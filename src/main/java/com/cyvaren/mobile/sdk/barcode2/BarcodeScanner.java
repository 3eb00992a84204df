/*
 * Runs a barcode read on a background thread and turns the reader's completion callback into a
 * return value. scanImage hands the work to Task.callInBackground. scanBarcodes converts the image
 * to a bitmap, starts the reader, and waits on a latch until the listener has stored a decoded
 * result. decodeResult picks the first barcode found and base64-decodes its value when the format
 * calls for it.
 */
package com.cyvaren.mobile.sdk.barcode2;

import bolts.Capture;
import bolts.Task;

import com.cyvaren.kmc.ken.engines.BarCodeReader;
import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class BarcodeScanner {

    /**
     * Static, so every instance shares it and scans never overlap, even across scanners.
     */
    private static final Object LOCK = new Object();
    private final Decoder decoder;
    private final ImageProcessor2 imageToBitmap;

    @Inject
    BarcodeScanner(final Decoder decoder, final ImageProcessor2 imageToBitmap) {
        this.decoder = decoder;
        this.imageToBitmap = imageToBitmap;
    }

    /**
     * Any exception thrown in scanBarcodes makes the returned Task faulted, which the read service
     * treats as a reason for its retry.
     */
    Task<BarCodeResult> scanImage(final Image image) {
        return Task.callInBackground(new Callable<BarCodeResult>() {
            @Override
            public BarCodeResult call() throws Exception {
                return scanBarcodes(image);
            }
        });
    }

    /**
     * Scans the image for PDF417 and QR code barcodes, one scan at a time under a shared lock.
     *
     * @param image the image to use in scanning the barcode
     * @return a barcode result.
     */
    private BarCodeResult scanBarcodes(final Image image) {
        synchronized (LOCK) {
            // A new reader per scan, looking for PDF417 and QR codes in every direction.
            final BarCodeReader reader = new BarCodeReader(new BarCodeReader.Symbology[]{BarCodeReader.Symbology.Pdf417,
                                                                                         BarCodeReader.Symbology.QRCode}, BarCodeReader.Direction.ALL, 2);
            // A count of one lets the single completion event release the waiting thread.
            final CountDownLatch latch = new CountDownLatch(1);
            final Capture<BarCodeResult> capture = new Capture<>();

            reader.addBarcodeReadCompleteEventListener(new BarCodeReader.BarcodeReadCompleteListener() {
                @Override
                public void barcodeReadComplete(final BarCodeReader.BarcodeReadCompleteEvent event) {
                    try {
                        // On a non-success status nothing is decoded or stored, and the finally
                        // block below still runs.
                        if (!event.getStatus().equals(ErrorInfo.KMC_SUCCESS)) {
                            throw new KmcRuntimeException(event.getStatus());
                        }

                        final BarCodeResult result = decodeResult(event);
                        capture.set(result);
                    } finally {
                        // Detaching and counting down inside finally ensures the latch opens even
                        // when the status check throws.
                        reader.removeBarcodeReadCompleteEventListener(this);
                        latch.countDown();
                    }
                }
            });

            // The converter may load the bitmap from file. The finally calls release() to
            // clear it after the read, whether or not the read succeeded.
            ImageProcessor2.ProcessResult result = imageToBitmap.process(image);
            Image barcodeImage = new Image(result.getBitmap());
            try {
                reader.readBarcodes(barcodeImage);
                // Blocks until the listener counts down. An interrupt lands in the catch below.
                latch.await();
            } catch (Exception e) {
                // Checked exceptions, including InterruptedException, are rethrown unchecked, so
                // the background Task fails.
                throw new RuntimeException(e);
            } finally {
                // Releasing here clears a bitmap that was loaded from file, whether or not the
                // read succeeded.
                result.release();
            }
            // Null when the read stored nothing, for example after a failed status or an empty
            // barcode list.
            return capture.get();
        }
    }

    /**
     * Only index 0 is used, so when two barcodes are found, the second is dropped. A base64 value
     * is replaced in place with its decoded text.
     */
    private BarCodeResult decodeResult(final BarCodeReader.BarcodeReadCompleteEvent event) {
        List<BarCodeResult> imageBarCodes = event.getImage().getImageBarCodes();
        BarCodeResult result = null;
        if (!imageBarCodes.isEmpty()) {
            result = imageBarCodes.get(0);
            if (result.getDataFormat() == BarCodeDataFormat.BASE_64) {
                String value = result.getValue();
                result.setValue(decoder.decode(value));
            }
        }
        return result;
    }

}
