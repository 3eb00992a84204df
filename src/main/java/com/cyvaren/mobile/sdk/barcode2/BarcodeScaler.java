/*
 * Rescans an image for PDF417 or QR codes on a background task: the image is reloaded as a bitmap
 * bounded by SCALED_SIZE, wrapped in a new Image, and read by a new BarCodeReader whose
 * asynchronous completion is turned back into a blocking result with a latch. The task yields the
 * first barcode found, null if none, or fails with the reader's error status.
 */
package com.cyvaren.mobile.sdk.barcode2;

import bolts.Capture;
import bolts.Task;

import com.cyvaren.kmc.ken.engines.BarCodeReader;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.ImageBitmapSource;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

/**
 * Second try of a barcode scan: the image is loaded again at most SCALED_SIZE pixels a side
 * (halved until it fits), which removes the noise that hides bars in a large photo.
 */
public class BarcodeScaler {

    /**
     * Used as both the width and the height bound given to loadBitmap.
     */
    static final int SCALED_SIZE = 1024;

    private final ImageBitmapSource bitmapSource;

    @Inject
    public BarcodeScaler(final ImageBitmapSource bitmapSource) {
        this.bitmapSource = bitmapSource;
    }

    Task<BarCodeResult> scanScaledImage(final Image image) {
        // Runs on the Bolts background executor because scan blocks on its latch.
        return Task.callInBackground(new Callable<BarCodeResult>() {
            @Override
            public BarCodeResult call() throws Exception {
                return scan(new Image(bitmapSource.loadBitmap(image, SCALED_SIZE, SCALED_SIZE)));
            }
        });
    }

    private BarCodeResult scan(final Image scaled) throws InterruptedException {
        // A new reader per scan, so concurrent scans share no listener; it looks for Pdf417 and
        // QRCode in all directions.
        final BarCodeReader reader = new BarCodeReader(new BarCodeReader.Symbology[]{BarCodeReader.Symbology.Pdf417,
                                                                                     BarCodeReader.Symbology.QRCode}, BarCodeReader.Direction.ALL, 2);
        // A count of one, released by the single completion callback.
        final CountDownLatch latch = new CountDownLatch(1);
        final Capture<ErrorInfo> status = new Capture<>();
        reader.addBarcodeReadCompleteEventListener(new BarCodeReader.BarcodeReadCompleteListener() {
            @Override
            public void barcodeReadComplete(final BarCodeReader.BarcodeReadCompleteEvent event) {
                status.set(event.getStatus());
                // The listener removes itself so the reader keeps no reference to it after this
                // scan.
                reader.removeBarcodeReadCompleteEventListener(this);
                latch.countDown();
            }
        });
        reader.readBarcodes(scaled);
        // Waits with no timeout; an interrupt raises InterruptedException, which fails the task.
        latch.await();
        // Any status other than KMC_SUCCESS fails the task with a KmcRuntimeException carrying
        // that status.
        if (status.get() != ErrorInfo.KMC_SUCCESS) {
            throw new KmcRuntimeException(status.get());
        }
        // Results are read back from the scaled Image the reader ran on, and only the first is
        // returned.
        List<BarCodeResult> barCodes = scaled.getImageBarCodes();
        return barCodes.isEmpty() ? null : barCodes.get(0);
    }
}
