package com.cyvaren.mobile.sdk.ui;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * The overlay of a capture screen: the style of each guidance message it shows, and the message
 * it shows now.
 */
public interface OverlayComponent {
    OverlayStyle getInstructionMsg();

    void setInstructionMsg(OverlayStyle style);

    OverlayStyle getCenterMsg();

    void setCenterMsg(OverlayStyle style);

    OverlayStyle getZoomInMsg();

    void setZoomInMsg(OverlayStyle style);

    OverlayStyle getZoomOutMsg();

    void setZoomOutMsg(OverlayStyle style);

    OverlayStyle getHoldParallelMsg();

    void setHoldParallelMsg(OverlayStyle style);

    OverlayStyle getRotateMsg();

    void setRotateMsg(OverlayStyle style);

    OverlayStyle getSteadyMsg();

    void setSteadyMsg(OverlayStyle style);

    OverlayStyle getCapturedMsg();

    void setCapturedMsg(OverlayStyle style);

    OverlayStyle getTutorialDismissMsg();

    void setTutorialDismissMsg(OverlayStyle style);

    /** Shows style's message (null clears it); steady tells whether the device is held steady. */
    void showGuidance(OverlayStyle style, boolean steady);
}
