/*
 * Decides how user verification runs for an authenticator and builds the matcher input that fits
 * that choice. getMatcherType picks the type from the akManaged and roaming flags and the
 * matcher's declared input class. createMatcherInParams then combines that type, the GetInfo
 * parameters and the final challenge into the concrete input object, so the type from the first
 * call is meant to be passed to the second.
 */
package com.dorrotro.android.client.asm.core;

import android.app.Activity;

import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;

/** Builds the matcher input an authenticator's matcher type takes. */
public class MatcherParamsHelper {
    public enum AuthenticatorMatcherType {
        /** The authenticator kernel runs the matcher itself (through the crypto layer). */
        MATCHER_TYPE_AKMANAGED,
        /** The ASM runs the matcher, which proves the verification with a token (UVT). */
        MATCHER_TYPE_UVT,
        /** The ASM runs a matcher that hands over no token (roaming authenticators). */
        MATCHER_TYPE_DEFAULT
    }

    /**
     * The checks run in order, so akManaged wins even for a roaming authenticator. matcher is only
     * read when akManaged is false, and must then be non-null. UVT needs a non-roaming
     * authenticator whose matcher declares UVTMatcherInParams, or a subclass of it, as its input
     * class. A null class list or a roaming authenticator falls through to DEFAULT.
     */
    public static AuthenticatorMatcherType getMatcherType(boolean akManaged, boolean roaming, IMatcher matcher) {
        if (akManaged) {
            return AuthenticatorMatcherType.MATCHER_TYPE_AKMANAGED;
        }
        IMatcher.MatcherDefinedParamsClassList classes = matcher.getMatcherDefinedParamsClassList();
        if (!roaming && classes != null && UVTMatcherInParams.class.isAssignableFrom(classes.getMatcherInParamsClass())) {
            return AuthenticatorMatcherType.MATCHER_TYPE_UVT;
        }
        return AuthenticatorMatcherType.MATCHER_TYPE_DEFAULT;
    }

    public static IMatcher.MatcherInParams createMatcherInParams(AuthenticatorMatcherType type, GetInfoParams info,
                                                                 byte[] finalChallenge,
                                                                 IMatcher.IAntiHammeringCallback callback,
                                                                 String aaid, Activity activity, boolean hasRegistrations) {
        switch (type) {
            // The AK-managed input carries only custom UI, transaction text, final challenge and
            // callback. AAID, activity and hasRegistrations are not set on it.
            case MATCHER_TYPE_AKMANAGED:
                return new KSMatcherInParams()
                        .setCustomUI(info.getCustomUIJson())
                        .setTransText(info.getTransText())
                        .setFinalChallenge(finalChallenge)
                        .setAntihammeringCallback(callback);
            // Only the UVT input receives the caller activity, in addition to everything the
            // default input gets.
            case MATCHER_TYPE_UVT:
                return new UVTMatcherInParams(info.getCustomUIJson(), info.getTransText(), finalChallenge, callback,
                        aaid, hasRegistrations, activity);
            default:
                return new IMatcher.MatcherInParams(info.getCustomUIJson(), info.getTransText(), finalChallenge, callback,
                        aaid, hasRegistrations);
        }
    }

    public static IMatcher.MatcherSettingsInParams createMatcherManageInParams(IMatcher matcher,
                                                                               IMatcher.IAntiHammeringCallback callback,
                                                                               String aaid) {
        // The settings input is built from the anti-hammering callback and the AAID alone.
        return new IMatcher.MatcherSettingsInParams(callback, aaid);
    }
}
