/*
 * Carries the ID workflow's state as one Serializable object that is its own ExtractionParameters;
 * IdWorkflowActivity casts its workflow parameters back to this type to configure the ID server.
 */
package com.cyvaren.mobile.sdk.capture.id;


import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import javax.inject.Inject;

/**
 * The parameters of the id workflow.
 */
public class IdParameters extends ExtractionParameters implements IParameters {
    /**
     * The defaults from the initializers hold for a plain new, as in IdWorkflowActivity; field
     * injection overwrites them when the injector builds the object.
     */
    @Inject
    public ProcessingParameters processingParameters = new ProcessingParameters();
    @Inject
    public LookAndFeelParameters lookAndFeelParameters = new LookAndFeelParameters();
    public CaptureData captureData = new CaptureData();

    @Inject
    public IdParameters() {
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
