/*
 * Dagger factory that builds an EventBus. On each get it pulls a SafeEventBus from its provider,
 * passes it to the module's provideEventBus, and rejects a null result.
 */
package com.cyvaren.mobile.sdk._internal.dagger;

import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesFactory implements Factory {
    private final SdkModule module;
    private final Provider<SafeEventBus> provider;

    @Override
    public Object get() {
        return provideInstance();
    }

    public ProvidesFactory(SdkModule module, Provider<SafeEventBus> provider) {
        // These assertions check nothing when assertions are disabled, so null arguments then fail
        // only when provideInstance runs.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public EventBus provideInstance() {
        // provider.get() runs on every request, so whether the SafeEventBus is shared depends on
        // that provider's scope.
        return Preconditions.checkNotNull(module.provideEventBus(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventBus> create(SdkModule module, Provider<SafeEventBus> provider) {
        return new ProvidesFactory(module, provider);
    }
}
