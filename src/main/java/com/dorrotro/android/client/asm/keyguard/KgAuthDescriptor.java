/*
 * Describes the keyguard authenticator, whose set of AAIDs depends on the Android version. Below
 * API 21 the map stays empty, from API 21 it holds three entries, and from API 23 the same three
 * labels point to newer AAIDs. The overrides tie this descriptor to KgAkSelector and KgMatcher.
 */
package com.dorrotro.android.client.asm.keyguard;

import android.content.Context;
import android.os.Build;

import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.EnumSet;

/**
 * KeyGuard descriptor
 */
public class KgAuthDescriptor extends IAuthenticatorDescriptor {

    public KgAuthDescriptor(Context context) {

        // An early return leaves mAAIDInfoList empty on versions that cannot show the
        // confirm-credential screen.
        if (Build.VERSION.SDK_INT < 21)
            return;

        AAIDInfo kg1 = new AAIDInfo();
        kg1.aaid = "4e4e#401e";
        kg1.label = "NNL_KS_UAF";
        mAAIDInfoList.put(kg1.label, kg1);

        AAIDInfo kg2 = new AAIDInfo();
        kg2.aaid = "4e4e#401f";
        kg2.label = "NNL_KS_SFT_UAF";
        mAAIDInfoList.put(kg2.label, kg2);

        AAIDInfo kg3 = new AAIDInfo();
        kg3.aaid = "4e4e#4022";
        kg3.label = "NNL_KS_RSA_UAF";
        mAAIDInfoList.put(kg3.label, kg3);

        // These puts reuse the three labels, so they replace the entries above rather than adding
        // to them. On API 22 NNL_KS_UAF maps to 4e4e#401e, and on API 23 it maps to 4e4e#4020; the
        // map never holds more than three entries.
        if (Build.VERSION.SDK_INT >= 23)
        {
            AAIDInfo kg4 = new AAIDInfo();
            kg4.aaid = "4e4e#4020";
            kg4.label = "NNL_KS_UAF";
            mAAIDInfoList.put(kg4.label, kg4);

            AAIDInfo kg5 = new AAIDInfo();
            kg5.aaid = "4e4e#4021";
            kg5.label = "NNL_KS_SFT_UAF";
            mAAIDInfoList.put(kg5.label, kg5);

            AAIDInfo kg6 = new AAIDInfo();
            kg6.aaid = "4e4e#4023";
            kg6.label = "NNL_KS_RSA_UAF";
            mAAIDInfoList.put(kg6.label, kg6);
        }
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {

        return KgAkSelector.class;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {

        return KgMatcher.class;
    }

    @Override
    public int getIcon() {

        return R.drawable.nnl_kg_launcher_icon;
    }

    @Override
    public int getDescription() {

        return R.string.nnl_kg_description;
    }

    @Override
    public int getTitle() {

        return R.string.nnl_kg_title;
    }

    @Override
    public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {

        // Reports fingerprint, passcode and pattern together in one set.
        return EnumSet.of(
                AuthenticatorInfo.UserVerification.USER_VERIFY_FINGERPRINT,
                AuthenticatorInfo.UserVerification.USER_VERIFY_PASSCODE,
                AuthenticatorInfo.UserVerification.USER_VERIFY_PATTERN
        );
    }

    @Override
    public IAuthenticatorDescriptor.TransactionUI getTransactionUIType() {

        return TransactionUI.Custom;
    }

    /**
     * As in the fingerprint descriptor, the matcher is reported as managed by the authenticator
     * kernel.
     */
    @Override
    public boolean isAKManagedMatcher() {

        return true;
    }
}
