package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * How a flow's screens look; the flows set nothing of it yet.
 */
public class LookAndFeelParameters implements Serializable {
    @Inject
    public LookAndFeelParameters() {
    }
}
