/*
 * Declares an overlay component that sets, returns and shows a user instruction message after
 * init.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk.ui.OverlayComponent;

public interface ILicenseOverlayView extends OverlayComponent {
    void init();

    void setUserInstructionMessage(CaptureMessage message);

    CaptureMessage getUserInstructionMessage();

    void showUserInstructionMessage();
}
