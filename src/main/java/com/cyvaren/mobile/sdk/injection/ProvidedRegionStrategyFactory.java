/*
 * Every call asks the provider for a FormatStrategySelector and passes it to the module, so the
 * strategy returned reflects whatever selector the provider gives at that moment. Nothing is
 * cached here.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.license2.FormatStrategySelector;
import com.cyvaren.mobile.sdk.region.FormatStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a FormatStrategy through the module's provideFormatStrategy, fed by a
 * FormatStrategySelector. get() returns the same value, typed as Object.
 */
public final class ProvidedRegionStrategyFactory implements Factory {
    private final CaptureModule module;
    private final Provider<FormatStrategySelector> provider;

    /**
     * Assertions check these arguments only when enabled; otherwise a null module or provider
     * fails with NullPointerException at the first getRegionStrategy().
     */
    public ProvidedRegionStrategyFactory(CaptureModule module, Provider<FormatStrategySelector> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getRegionStrategy();
    }

    public FormatStrategy getRegionStrategy() {
        // A null from provideFormatStrategy is rejected with a NullPointerException and the
        // message below.
        return Preconditions.checkNotNull(
                module.provideFormatStrategy(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FormatStrategy> create(CaptureModule module, Provider<FormatStrategySelector> provider) {
        return new ProvidedRegionStrategyFactory(module, provider);
    }
}
