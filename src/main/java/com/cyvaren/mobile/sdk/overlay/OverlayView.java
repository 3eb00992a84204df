/*
 * The overlay parts live in package-private fields that the members injector fills after
 * construction. When the view is attached, each non-null part is added as a full-size child, in an
 * order that puts the guidance frame at the bottom and the progress on top. The nine guidance
 * styles get default values in the constructor and are only stored here. A caller picks one and
 * passes it to showGuidance, which sets the frame's steadiness, shows the style in the message
 * part and speaks its text.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvaren.R;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.DocumentOverlay;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;
import com.cyvaren.mobile.sdk.ui.ProgressView;
import com.cyvaren.mobile.sdk.ui.ResultView;

import javax.inject.Inject;

/**
 * The overlay of a capture screen. It stacks its parts over the preview when attached: the
 * guidance frame, the captured image, the guidance message, the animated message and the
 * progress. It keeps the style of each guidance message; showing guidance shows the message,
 * speaks it (when accessibility is on) and colours the frame by steadiness.
 */
public class OverlayView extends FrameLayout implements DocumentOverlay, OverlayComponent {
    /**
     * Any of these may stay null if not injected; every use checks for that.
     */
    FrameOverlayView _documentOverlayFrameView;
    ResultView _captureMessagesFrameView;
    ImageCapturedView _capturedImageView;
    MessageView _circleAnimationView;
    MessageListener talkbackHelper;
    ProgressView progressView;
    private OverlayStyle instructionMsg;
    private OverlayStyle centerMsg;
    private OverlayStyle zoomInMsg;
    private OverlayStyle zoomOutMsg;
    private OverlayStyle holdParallelMsg;
    private OverlayStyle rotateMsg;
    private OverlayStyle steadyMsg;
    private OverlayStyle capturedMsg;
    private OverlayStyle tutorialDismissMsg;

    @Inject
    public OverlayView(Context context) {
        super(context);
        instructionMsg = style(context, R.string.cyvaren_cam_msg_instruction);
        centerMsg = style(context, R.string.cyvaren_cam_msg_center);
        zoomInMsg = style(context, R.string.cyvaren_cam_msg_zoom_in);
        zoomOutMsg = style(context, R.string.cyvaren_cam_msg_zoom_out);
        holdParallelMsg = style(context, R.string.cyvaren_cam_msg_hold_parallel);
        rotateMsg = style(context, R.string.cyvaren_cam_msg_rotate);
        steadyMsg = style(context, R.string.cyvaren_cam_msg_steady);
        capturedMsg = style(context, R.string.cyvaren_cam_msg_captured);
        tutorialDismissMsg = style(context, R.string.cyvaren_cam_msg_tutorial_dismiss);
    }

    /**
     * Default look of each message: white text on black at alpha 160 of 255, visible, with no text
     * size set.
     */
    private static OverlayStyle style(Context context, int messageId) {
        OverlayStyle style = new OverlayStyle();
        style.setMessage(context.getString(messageId));
        style.setTextColor(Color.WHITE);
        style.setBackgroundColor(Color.argb(160, 0, 0, 0));
        style.setVisibility(true);
        return style;
    }

    @Override
    protected void onAttachedToWindow() {
        // Children added later are drawn above earlier ones, so this order decides the stacking.
        super.onAttachedToWindow();
        if (_documentOverlayFrameView != null) {
            attach(_documentOverlayFrameView.getView());
        }
        if (_capturedImageView != null) {
            attach(_capturedImageView.getView());
        }
        if (_captureMessagesFrameView != null) {
            attach(_captureMessagesFrameView.getView());
        }
        if (_circleAnimationView != null) {
            attach(_circleAnimationView.getView());
        }
        if (progressView != null) {
            attach(progressView.getView());
        }
    }

    private void attach(View view) {
        // Skips any view that already has a parent. After a detach and re-attach the parts are
        // still children here and are not added again, since addView throws for a child that has a
        // parent. A part placed in another layout is not shown here.
        if (view.getParent() == null) {
            // Full-size, so each part lays itself out over the whole preview; the guidance frame,
            // for example, computes its rectangle from this size.
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the image just captured. */
    public void displayCapturedImage(ImageCapturedEvent event) {
        if (_capturedImageView != null) {
            _capturedImageView.displayImageCapturedEvent(event);
        }
    }

    @Override
    public void showGuidance(OverlayStyle style, boolean steady) {
        // A null style is passed on to the message part, which hides the message when it is a
        // ResultOverlayView; the frame still gets the steadiness.
        if (_documentOverlayFrameView != null) {
            _documentOverlayFrameView.setSteady(steady);
        }
        if (_captureMessagesFrameView != null) {
            _captureMessagesFrameView.displayResult(style);
        }
        // The text is spoken whenever the style has one, even if its visibility flag is off and
        // the message part hides it. It is spoken again on every call with the same style.
        if (style != null && style.getMessage() != null && talkbackHelper != null) {
            talkbackHelper.onMessage(style.getMessage());
        }
    }

    @Override
    public OverlayStyle getInstructionMsg() {
        return instructionMsg;
    }

    /**
     * These setters replace the defaults, accept null and don't refresh the screen. A new style
     * appears only when a caller next passes it to showGuidance.
     */
    @Override
    public void setInstructionMsg(OverlayStyle style) {
        instructionMsg = style;
    }

    @Override
    public OverlayStyle getCenterMsg() {
        return centerMsg;
    }

    @Override
    public void setCenterMsg(OverlayStyle style) {
        centerMsg = style;
    }

    @Override
    public OverlayStyle getZoomInMsg() {
        return zoomInMsg;
    }

    @Override
    public void setZoomInMsg(OverlayStyle style) {
        zoomInMsg = style;
    }

    @Override
    public OverlayStyle getZoomOutMsg() {
        return zoomOutMsg;
    }

    @Override
    public void setZoomOutMsg(OverlayStyle style) {
        zoomOutMsg = style;
    }

    @Override
    public OverlayStyle getHoldParallelMsg() {
        return holdParallelMsg;
    }

    @Override
    public void setHoldParallelMsg(OverlayStyle style) {
        holdParallelMsg = style;
    }

    @Override
    public OverlayStyle getRotateMsg() {
        return rotateMsg;
    }

    @Override
    public void setRotateMsg(OverlayStyle style) {
        rotateMsg = style;
    }

    @Override
    public OverlayStyle getSteadyMsg() {
        return steadyMsg;
    }

    @Override
    public void setSteadyMsg(OverlayStyle style) {
        steadyMsg = style;
    }

    @Override
    public OverlayStyle getCapturedMsg() {
        return capturedMsg;
    }

    @Override
    public void setCapturedMsg(OverlayStyle style) {
        capturedMsg = style;
    }

    @Override
    public OverlayStyle getTutorialDismissMsg() {
        return tutorialDismissMsg;
    }

    @Override
    public void setTutorialDismissMsg(OverlayStyle style) {
        tutorialDismissMsg = style;
    }
}
