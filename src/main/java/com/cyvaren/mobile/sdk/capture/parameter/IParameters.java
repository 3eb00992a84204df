package com.cyvaren.mobile.sdk.capture.parameter;

import com.cyvaren.mobile.sdk.capture.model.CaptureData;

import java.io.Serializable;

/**
 * The parameters a workflow hands from screen to screen in its intents: how to extract, and the
 * ids of the images captured so far.
 */
public interface IParameters extends Serializable {
    ExtractionParameters getExtractionParameters();

    CaptureData getCaptureData();
}
