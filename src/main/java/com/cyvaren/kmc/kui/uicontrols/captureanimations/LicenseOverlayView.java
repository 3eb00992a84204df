/*
 * Licence capture overlay that keeps its own instruction message. init seeds the message from the
 * overlay's instruction style, and setUserInstructionMessage replaces it.
 * showUserInstructionMessage shows it as guidance, using a copy of that style with the message's
 * text and colours.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import com.cyvaren.mobile.sdk.overlay.OverlayView;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

import javax.inject.Inject;

/**
 * The overlay of the driver's licence capture, with a user instruction message of its own.
 */
public class LicenseOverlayView extends OverlayView implements ILicenseOverlayView {
    /**
     * Null until init or a setter call, and a setter may set it back to null. While it is null,
     * showUserInstructionMessage does nothing.
     */
    private CaptureMessage userInstructionMessage;

    @Inject
    public LicenseOverlayView(Context context) {
        super(context);
    }

    /** Starts from the overlay's instruction message. */
    @Override
    public void init() {
        OverlayStyle instruction = getInstructionMsg();
        userInstructionMessage = new CaptureMessage(instruction.getMessage());
        userInstructionMessage.setTextColor(instruction.getTextColor());
        userInstructionMessage.setBackgroundColor(instruction.getBackgroundColor());
    }

    @Override
    public void setUserInstructionMessage(CaptureMessage message) {
        userInstructionMessage = message;
    }

    @Override
    public CaptureMessage getUserInstructionMessage() {
        return userInstructionMessage;
    }

    @Override
    public void showUserInstructionMessage() {
        if (userInstructionMessage == null) {
            return;
        }
        // Starting from the instruction style keeps its other settings. Only the text and the two
        // colours are replaced from the user message.
        OverlayStyle style = getInstructionMsg().copy();
        style.setMessage(userInstructionMessage.getMessage());
        style.setTextColor(userInstructionMessage.getTextColor());
        style.setBackgroundColor(userInstructionMessage.getBackgroundColor());
        showGuidance(style, false);
    }
}
