/*
 * Describes a fingerprint authenticator to the SDK. The constructor fills the inherited
 * mAAIDInfoList with three AAID entries keyed by their label. The overrides hand the framework a
 * fixed selector class and matcher class, launcher resources, and capability values, so every call
 * returns the same value. FpAuthNexusDescriptor builds on this map and changes one entry after
 * this constructor has run.
 */
package com.dorrotro.android.client.asm.descriptor.fps;

import android.content.Context;

import com.dorrotro.android.client.asm.akselector.fps.FpAkSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.authui.fps.FpMatcher;
import com.dorrotro.android.client.asm.authui.fps.R;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Common descriptor for Fingerprint Scanner
 */
public class FpAuthDescriptor extends IAuthenticatorDescriptor {

    public FpAuthDescriptor(Context context) {

        // The map is keyed by label, so a later put with the same label replaces the entry;
        // subclasses look entries up by these exact label strings.
        AAIDInfo fingerprint4 = new AAIDInfo();
        fingerprint4.aaid = "4e4e#4010";
        fingerprint4.label = "NNL_KS_UAF";
        mAAIDInfoList.put(fingerprint4.label, fingerprint4);

        AAIDInfo fingerprint5 = new AAIDInfo();
        fingerprint5.aaid = "4e4e#4013";
        fingerprint5.label = "NNL_KS_SFT_UAF";
        mAAIDInfoList.put(fingerprint5.label, fingerprint5);

        AAIDInfo fingerprint6 = new AAIDInfo();
        fingerprint6.aaid = "4e4e#4018";
        fingerprint6.label = "NNL_KS_RSA_UAF";
        mAAIDInfoList.put(fingerprint6.label, fingerprint6);
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {

        return FpAkSelector.class;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {

        return FpMatcher.class;
    }

    @Override
    public int getIcon() {

        return R.drawable.nnl_asm_native_fps_launcher_icon;
    }

    @Override
    public int getDescription() {

        return R.string.nnl_asm_native_fps_description;
    }

    @Override
    public int getTitle() {

        return R.string.nnl_asm_native_fps_title;
    }

    @Override
    public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {

        return EnumSet.of(AuthenticatorInfo.UserVerification.USER_VERIFY_FINGERPRINT);
    }

    @Override
    public IAuthenticatorDescriptor.TransactionUI getTransactionUIType() {

        return TransactionUI.Custom;
    }

    /**
     * Marks the matcher as managed by the authenticator kernel, alongside the TEE matcher
     * protection reported below.
     */
    @Override
    public boolean isAKManagedMatcher() {

        return true;
    }

    @Override
    public AuthenticatorInfo.MatcherProtection getMatcherProtection() {

        return AuthenticatorInfo.MatcherProtection.MATCHER_PROTECTION_TEE;
    }

    /**
     * Returns null rather than an empty list, so code reading this value has to accept null.
     */
    @Override
    public ArrayList<String> getExtensionProcessors() {

        return null;
    }
}
