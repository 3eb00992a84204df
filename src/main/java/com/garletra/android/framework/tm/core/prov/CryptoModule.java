package com.garletra.android.framework.tm.core.prov;

import android.content.Context;

import com.dorrotro.android.client.asm.authenticator.KSUtils;

/**
 * Seals a store of the ASM to this device: its content is encrypted with the key store's wrap
 * key, so a copy of the file is of no use elsewhere.
 */
public class CryptoModule {
    private final String name;

    public CryptoModule(String name, Context context) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte[] seal(byte[] data) {
        return KSUtils.wrapObject(data);
    }

    public byte[] open(byte[] sealed) {
        return KSUtils.unwrapObject(sealed);
    }
}
