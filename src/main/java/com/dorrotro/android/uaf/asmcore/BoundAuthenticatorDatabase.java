package com.dorrotro.android.uaf.asmcore;

import android.content.Context;

import com.garletra.android.framework.tm.core.prov.CryptoModule;

/** The database of an authenticator bound to this device, which also keeps named values. */
public class BoundAuthenticatorDatabase extends AuthenticatorDatabase {
    BoundAuthenticatorDatabase(Context context, String aaid, CryptoModule cryptoModule) {
        super(context, aaid, cryptoModule, true);
    }

    public String getValue(String key) {
        load();
        return content.values.get(key);
    }

    public void addKeyValue(String key, String value) {
        load();
        content.values.put(key, value);
        save();
    }
}
