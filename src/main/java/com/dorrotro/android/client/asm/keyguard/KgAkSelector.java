/*
 * Sets up the generic key selector in keyguard mode, but only on API 21 and above. On older
 * versions it logs a warning and skips init entirely, so the selector is never configured for this
 * authenticator.
 */
package com.dorrotro.android.client.asm.keyguard;

import android.content.Context;
import android.os.Build;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.authenticator.KSUtils;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.utils.Logger;

/**
 * AKSelector for KeyGuard
 */
public class KgAkSelector extends GenericAKSelector {

    private static final String TAG = KgAkSelector.class.getSimpleName();

    public KgAkSelector(Context context, ProtocolType protocolType, IAuthenticatorDescriptor descriptor, IMatcher matcher) {

        // The Lollipop floor matches KgAuthDescriptor, which registers no AAIDs below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            Logger.w(TAG, "Android version should be Lollipop or above, disabling the ASM");
        } else {
            init(context, protocolType, descriptor, matcher, KSUtils.AkMode.KG);
        }
    }
}
