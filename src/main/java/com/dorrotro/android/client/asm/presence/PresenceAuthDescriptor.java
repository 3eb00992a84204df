/*
 * Describes the presence authenticator: it lists three AAIDs and names GenericAKSelector as the
 * selector, PresenceMatcher as the matcher and presence as the only user verification. It also
 * reports a Custom transaction UI instead of the base class's Default; PresenceActivity shows the
 * transaction text itself. Icon, title and description are returned as resource IDs.
 */
package com.dorrotro.android.client.asm.presence;

import android.content.Context;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.EnumSet;

public class PresenceAuthDescriptor  extends IAuthenticatorDescriptor {

    /**
     * Entries are keyed by label, so each label has to be distinct; putting a second entry with
     * the same label would replace the first.
     */
    public PresenceAuthDescriptor(Context context) {
        AAIDInfo aaidInfo = new AAIDInfo();
        aaidInfo.aaid = "4e4e#400d";
        aaidInfo.label = "NNL_KS_UAF";
        mAAIDInfoList.put(aaidInfo.label, aaidInfo);

        aaidInfo = new AAIDInfo();
        aaidInfo.aaid = "4e4e#4017";
        aaidInfo.label = "NNL_KS_SFT_UAF";
        mAAIDInfoList.put(aaidInfo.label, aaidInfo);

        aaidInfo = new AAIDInfo();
        aaidInfo.aaid = "4e4e#401b";
        aaidInfo.label = "NNL_KS_RSA_UAF";
        mAAIDInfoList.put(aaidInfo.label, aaidInfo);
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
        return GenericAKSelector.class;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {
        return PresenceMatcher.class;
    }

    @Override
    public int getIcon() {
        return R.drawable.nnl_asm_presence_icon;
    }

    @Override
    public int getDescription() {
        return R.string.nnl_asm_presence_description;
    }

    @Override
    public int getTitle() {
        return R.string.nnl_asm_presence_title;
    }


    @Override
    public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {
        return EnumSet.of(AuthenticatorInfo.UserVerification.USER_VERIFY_PRESENCE);
    }

    @Override
    public TransactionUI getTransactionUIType() {
        return TransactionUI.Custom;
    }
}
