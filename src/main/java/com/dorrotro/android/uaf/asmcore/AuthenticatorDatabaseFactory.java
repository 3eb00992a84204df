package com.dorrotro.android.uaf.asmcore;

import android.content.Context;

import com.garletra.android.framework.tm.core.prov.CryptoModule;

/** Opens the store of an authenticator: bound to the device, or in memory for a roaming one. */
public class AuthenticatorDatabaseFactory {
    public static AuthenticatorDatabase createAuthenticatorStore(boolean roaming, String aaid, CryptoModule cryptoModule,
                                                                 Context context, AKProcessor akProcessor) {
        if (roaming) {
            return new AuthenticatorDatabase(context, aaid, cryptoModule, false);
        }
        return new BoundAuthenticatorDatabase(context, aaid, cryptoModule);
    }
}
