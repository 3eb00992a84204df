/*
 * Dagger members injector that sets SecureStorage's package-visible ctx field from a provider,
 * asking it for a value on each call. injectMembers rejects a null instance, while the static
 * injectCtx makes the same assignment without that check.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureStorage_MembersInjector implements MembersInjector<SecureStorage> {
    private final Provider<Context> ctxProvider;

    public SecureStorage_MembersInjector(Provider<Context> ctxProvider) {
        assert ctxProvider != null;
        this.ctxProvider = ctxProvider;
    }

    public static MembersInjector<SecureStorage> create(Provider<Context> ctxProvider) {
        return new SecureStorage_MembersInjector(ctxProvider);
    }

    @Override
    public void injectMembers(SecureStorage instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.ctx = ctxProvider.get();
    }

    public static void injectCtx(SecureStorage instance, Provider<Context> ctxProvider) {
        instance.ctx = ctxProvider.get();
    }
}
