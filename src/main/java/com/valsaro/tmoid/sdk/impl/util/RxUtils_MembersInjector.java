/*
 * Dagger members injector that sets the context field of an RxUtils from a context provider.
 * injectMembers throws NullPointerException for a null instance before calling the provider. The
 * static injectContext sets the field from a provider the caller passes in, without that check,
 * and create wraps the constructor.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RxUtils_MembersInjector  implements MembersInjector<RxUtils> {
    private final Provider<Context> contextProvider;

    public RxUtils_MembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<RxUtils> create(Provider<Context> contextProvider) { return new RxUtils_MembersInjector(contextProvider); }

    @Override
    public void injectMembers(RxUtils instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
        }
    }

    public static void injectContext(RxUtils instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
