/*
 * Mutable settings bag with public fields: on-device processing, page detection and frame crop
 * off, operations null, and an empty CaptureData. The @Inject constructor lets the injector create
 * it with these defaults.
 */
package com.cyvaren.mobile.sdk.capture.parameter;

import com.cyvaren.mobile.sdk.capture.model.CaptureData;

import java.io.Serializable;

import javax.inject.Inject;

public class ProcessingParameters implements Serializable {
    public enum ProcessingType {OFF, ON_DEVICE}

    public ProcessingType processingType = ProcessingType.ON_DEVICE;
    public boolean useMrzPageDetection = false;
    public boolean useTargetFrameCrop = false;
    public String operations;
    public CaptureData captureData = new CaptureData();

    @Inject
    public ProcessingParameters() {
    }
}
