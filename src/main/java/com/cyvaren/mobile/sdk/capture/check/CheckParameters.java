/*
 * Carries the check workflow's state as one Serializable object. It is its own
 * ExtractionParameters, so the extraction type and server URL travel between screens with the
 * capture data and the side.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import javax.inject.Inject;

/**
 * The parameters of the check workflow.
 */
public class CheckParameters extends ExtractionParameters implements IParameters {
    /**
     * The initializers give a plain new usable defaults; when the injector builds this object,
     * field injection overwrites them.
     */
    @Inject
    public ProcessingParameters processingParameters = new ProcessingParameters();
    @Inject
    public LookAndFeelParameters lookAndFeelParameters = new LookAndFeelParameters();
    public CaptureData captureData = new CaptureData();
    /** The side of this capture; the reverse side's capture, once taken. */
    public CheckSide side = CheckSide.FRONT;
    public CaptureData reverseSideCheck;

    @Inject
    public CheckParameters() {
    }

    @Override
    public ExtractionParameters getExtractionParameters() {
        return this;
    }

    @Override
    public CaptureData getCaptureData() {
        return captureData;
    }
}
