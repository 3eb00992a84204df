/*
 * Reads a barcode from an image in up to two passes. The first pass is a plain scan on a
 * background task. If that scan faulted or found no value, a second pass goes through the scaler.
 * A lookup on region and class id gates the whole path. The returned Task carries the first usable
 * result, or whatever the scaled pass produces.
 */
package com.cyvaren.mobile.sdk.barcode2;

import bolts.Continuation;
import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class BarcodeReadServiceImpl implements BarCodeScanner {

    private final BarcodeScanner scanner;
    private final BarcodeScaler scaler;
    private final FieldLookup validator;

    @Inject
    public BarcodeReadServiceImpl(final BarcodeScanner scanner, final BarcodeScaler scaler, final FieldLookup validator) {
        this.scanner = scanner;
        this.scaler = scaler;
        this.validator = validator;
    }

    @Override
    public Task<BarCodeResult> scanBarCodes(final Image image, final String region, final String classId) {
        // A null image, or a region and class the lookup does not match, yields a
        // completed null result without scanning.
        if (image == null || !validator.isMatch(region, classId)) {
            return Task.forResult(null);
        }
        return this.scanner.scanImage(image).continueWithTask(new Continuation<BarCodeResult, Task<BarCodeResult>>() {

            @Override
            public Task<BarCodeResult> then(final Task<BarCodeResult> task) throws Exception {
                // A faulted, null or empty first result starts the scaled pass, so a first scan
                // whose value is "" still gets a second try.
                if (needsRetry(task)) {
                    return scaler.scanScaledImage(image);
                }
                // A usable first result is passed on unchanged, and the scaler is never called.
                return task;
            }

            private boolean needsRetry(final Task<BarCodeResult> task) {
                BarCodeResult result = task.getResult();
                // StringUtils.isEmpty treats a null value and "" the same, so both count as no
                // barcode.
                return (task.isFaulted() || result == null || StringUtils.isEmpty(result.getValue()));
            }
        });
    }
}
