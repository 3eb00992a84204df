package com.dorrotro.android.client.asm.authui.pin.pinpad;

/** What the PIN pad reports to its screen. */
public interface PinManageProcess {
    void onEnter(String password);

    void onCancel();

    void onKeyDown();
}
