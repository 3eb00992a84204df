package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Lets an authenticator screen show above the lock screen. */
public final class ShowWhenLocked {
    private ShowWhenLocked() {}

    public static void enable(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
