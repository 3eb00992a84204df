package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Where and how captured images are extracted. An empty server URL takes the flow's default.
 */
public class ExtractionParameters implements Serializable {
    public enum ExtractionType {RTTI, KTA, ON_DEVICE}

    public ExtractionType extractionType = ExtractionType.RTTI;
    public String serverUrl;
    public HashMap<String, String> parameters = new HashMap<String, String>();

    @Inject
    public ExtractionParameters() {
    }

    public ExtractionType getExtractionType() {
        return extractionType;
    }
}
