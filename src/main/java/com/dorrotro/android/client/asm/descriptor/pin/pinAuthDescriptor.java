/*
 * Describes the PIN authenticator. The constructor registers three AAIDs under the same three
 * labels that the fingerprint descriptor uses, each label with its own AAID. The overrides select
 * the generic key selector and the PIN matcher, supply the PIN resources, and report passcode
 * verification.
 */
package com.dorrotro.android.client.asm.descriptor.pin;

import android.content.Context;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.authui.pin.PINMatcher;
import com.dorrotro.android.client.asm.authui.pin.R;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.EnumSet;

/**
 * PIN authenticator descriptor
 */
public class pinAuthDescriptor extends IAuthenticatorDescriptor {

    public pinAuthDescriptor(Context context) {

        // Each label maps to one entry, so a caller that asks for "NNL_KS_UAF" gets 4e4e#4006 here
        // but a different AAID from the fingerprint descriptor.
        AAIDInfo passcode = new AAIDInfo();
        passcode.aaid = "4e4e#4006";
        passcode.label = "NNL_KS_UAF";
        mAAIDInfoList.put(passcode.label, passcode);

        AAIDInfo passcode2 = new AAIDInfo();
        passcode2.aaid = "4e4e#4015";
        passcode2.label = "NNL_KS_SFT_UAF";
        mAAIDInfoList.put(passcode2.label, passcode2);

        AAIDInfo passcode3 = new AAIDInfo();
        passcode3.aaid = "4e4e#4019";
        passcode3.label = "NNL_KS_RSA_UAF";
        mAAIDInfoList.put(passcode3.label, passcode3);
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {

        // Uses the shared GenericAKSelector, which has no PIN-specific selector subclass.
        return GenericAKSelector.class;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {

        return PINMatcher.class;
    }

    @Override
    public int getIcon() {

        return R.drawable.nnl_asm_pin_launcher_icon;
    }

    @Override
    public int getDescription() {

        return R.string.nnl_asm_pin_description;
    }

    @Override
    public int getTitle() {

        return R.string.nnl_asm_pin_title;
    }

    @Override
    public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {

        // Reports a single verification method, the passcode.
        return EnumSet.of(AuthenticatorInfo.UserVerification.USER_VERIFY_PASSCODE);
    }

    /**
     * Reports that this authenticator has settings; among the descriptors shown, only this one
     * overrides hasSettings.
     */
    @Override
    public boolean hasSettings() {

        return true;
    }
}
