/*
 * Supplies a SessionIdProviderFactory built by CaptureModule's provideSessionIdProviderFactory
 * from a SessionIdSource, which is requested from the provider on each get().
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.session.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.session.SessionIdSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() returns Object; getSessionIdProviderFactory() is the
 * typed path to the same value.
 */
public final class ProvidedSessionIdFactory implements Factory {
    private final CaptureModule module;
    private final Provider<SessionIdSource> provider;

    public ProvidedSessionIdFactory(CaptureModule module, Provider<SessionIdSource> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getSessionIdProviderFactory();
    }

    public SessionIdProviderFactory getSessionIdProviderFactory() {
        // Throws NullPointerException with the message below if the module returns null. No result
        // is cached, so each call goes through the module again.
        return Preconditions.checkNotNull(
                module.provideSessionIdProviderFactory(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SessionIdProviderFactory> create(CaptureModule module, Provider<SessionIdSource> provider) {
        return new ProvidedSessionIdFactory(module, provider);
    }
}
