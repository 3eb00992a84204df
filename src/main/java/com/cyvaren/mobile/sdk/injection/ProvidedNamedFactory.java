/*
 * Each get() asks the provider for a UuidGenerator and passes it to CaptureModule's provideNamed,
 * returning the module's Named2. No result is kept, so every call goes back to the module.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.UuidGenerator;
import com.cyvaren.mobile.sdk.support.Named2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Named2 that the module builds from a UuidGenerator. get() returns the same value as
 * getNamed(), typed as Object.
 */
public final class ProvidedNamedFactory implements Factory {
    private final CaptureModule module;
    private final Provider<UuidGenerator> provider;

    public ProvidedNamedFactory(CaptureModule module, Provider<UuidGenerator> provider) {
        // These arguments are checked only when assertions are enabled; with assertions off, a
        // null argument fails at the first getNamed() instead.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getNamed();
    }

    public Named2 getNamed() {
        // A NullPointerException with the message below is thrown if the module yields null.
        return Preconditions.checkNotNull(
                module.provideNamed(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Named2> create(CaptureModule module, Provider<UuidGenerator> provider) {
        return new ProvidedNamedFactory(module, provider);
    }
}
