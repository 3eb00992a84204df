/*
 * Implements the matcher as a yes-or-no prompt: authenticate and register both open
 * PresenceActivity through ActivityStarter with the matching ACTION and turn the returned RESULT
 * into UVTMatcherOutParams. Only a SUCCESS carries a UVT, built from the request's AAID and final
 * challenge. Settings, cancel, user ID checks and enrollment state are answered with fixed values.
 */
package com.dorrotro.android.client.asm.presence;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.UVTHelper;

import java.util.ArrayList;

public class PresenceMatcher implements IMatcher{

    private static final String logTag =  PresenceMatcher.class.getSimpleName();

    private final Context context;

    public PresenceMatcher (Context ctx, ProtocolType pt) {
        context = ctx;
    }


    @Override
    public MatcherOutParams authenticate(MatcherInParams params) {
        return startPresenceActivity(PresenceActivity.ACTION.AUTHENTICATE, params);
    }

    @Override
    public MatcherOutParams register(MatcherInParams params) {
        return startPresenceActivity(PresenceActivity.ACTION.REGISTER, params);
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams params){
        // Settings are not supported
        return null;
    }

    @Override
    public void cancel() {
        // Cancel not supported.
    }

    @Override
    public boolean isUserIDValid(byte[] userIDBytes) throws AuthenticatorException {
        // User ID validation is not supported
        return false;
    }

    /**
     * Only the in and out classes are given; the settings classes may be null, since
     * MatcherDefinedParamsClassList rejects only a null in or out class.
     */
    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new
        MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class, null, null);
    }

    @Override
    public EnrollState isUserEnrolled() {
        return EnrollState.UNAVAILABLE;
    }


    /**
     * Any params type other than UVTMatcherInParams gets ERRORAUTH without opening the activity,
     * which casts its incoming data to that type.
     */
    private MatcherOutParams startPresenceActivity(PresenceActivity.ACTION action, MatcherInParams params) {
        MatcherOutParams ret;
        if (!(params instanceof UVTMatcherInParams)) {
            Logger.e(logTag,  "Invalid input params, expected UVTMatcherInParams");
            ret = new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null );

        } else {
            Intent intent = new Intent(context, PresenceActivity.class);
            // NEW_TASK lets the activity start from a context that may not be an activity;
            // CLEAR_TOP brings an existing PresenceActivity to the front and drops activities
            // above it rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(PresenceActivity.KEY_ACTION, action);

            RESULT result = (RESULT) ActivityStarter.startActivityForResult(context, intent, params, 60000);
            UVTHelper uvtHelper = null;
            if (result == RESULT.SUCCESS) {
                uvtHelper = new UVTHelper(params.getAAID(), params.getFinalChallenge());
            }
            // Extensions are an empty list rather than null, and the UVT slot is null for every
            // result except SUCCESS. Example: a CANCEL result gives (CANCEL, null, empty list,
            // null).
            ret = new UVTMatcherOutParams(result , null, new ArrayList<Extension>(), uvtHelper == null ? null : uvtHelper.createUVT());
        }
        return ret;
    }
}
