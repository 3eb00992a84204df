package com.cyvaren.mobile.sdk.barcode;

import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Defines the scanner used to scan the bar codes from the given images
 */
public interface BarCodeScanner 
{
    /**
     * Scans the bar codes from the given image
     *
     * @param image image which may contain bar codes
     * @param region region of the document
     * @param classId class of the document
     * @return a Task with the result of the bar code scanning
     */
    Task<BarCodeResult> scanBarCodes(Image image, String region, String classId);
}
