package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

/**
 * What a capture produced: the ids under which the captured and the processed image are stored.
 */
public class CaptureData implements Serializable {
    public String capturedImageId;
    public String processedImageId;
}
