/*
 * Base class an authenticator extends to describe itself: subclasses fill mAAIDInfoList and supply
 * the selector and matcher classes, icon, title, description and user verification. The other
 * methods give overridable defaults, such as a Default transaction UI and software matcher
 * protection.
 */
package com.dorrotro.android.client.asm.sdk;

import com.dorrotro.android.client.asm.api.AuthenticatorInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public abstract class IAuthenticatorDescriptor {

    public enum TransactionUI {None, Default, Custom};

    public static class AAIDInfo {
            public String aaid;
            public String label;
        }

    protected final Map<String, AAIDInfo> mAAIDInfoList = new HashMap<String, AAIDInfo>();

    /**
     * Returns the map itself rather than a copy, so a caller's changes show up in the descriptor.
     */
    public Map<String, AAIDInfo> getAAIDInfo(){
        return mAAIDInfoList;
    }

    public boolean hasSettings() { return false; }

    public TransactionUI getTransactionUIType() { return TransactionUI.Default; }

    public abstract Class<? extends IAKSelector> getAuthenticatorSelectorClass();

    public abstract Class<? extends IMatcher> getMatcherClass();

    public boolean isAKManagedMatcher(){ return false; }

    public AuthenticatorInfo.MatcherProtection getMatcherProtection() {
        return AuthenticatorInfo.MatcherProtection.MATCHER_PROTECTION_SOFTWARE;
    }

    public ArrayList<String> getExtensionProcessors() {
            return null;
        }

    public abstract int getIcon();

    public abstract int getDescription();

    public abstract int getTitle();

    public abstract EnumSet<AuthenticatorInfo.UserVerification> getUserVerification();

}
