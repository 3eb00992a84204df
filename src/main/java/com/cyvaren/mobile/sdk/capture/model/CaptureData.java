package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

/**
 * The ids under which a capture stored its images in the image storage.
 */
public class CaptureData implements Serializable {
    public String capturedImageId;
    public String processedImageId;
}
