package com.dorrotro.android.client.asm.sdk;

import android.app.Activity;

/**
 * Matcher input of a matcher that proves the user's verification with a user verification token
 * (UVT) for the authenticator kernel.
 */
public class UVTMatcherInParams extends IMatcher.MatcherInParams {
    public UVTMatcherInParams(String customUI, String transText, byte[] finalChallenge,
                              IMatcher.IAntiHammeringCallback antihammeringCallback, String AAID,
                              Boolean hasRegistrations, Activity callerActivity) {
        super(customUI, transText, finalChallenge, antihammeringCallback, AAID, hasRegistrations);
        mCallerActivity = callerActivity;
    }

    public UVTMatcherInParams() {
    }
}
