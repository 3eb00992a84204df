/*
 * Assembles a FeatureChecker from two inputs. On each get() it fetches DeviceFeatures and a
 * FeatureSource from their providers and passes both to CaptureModule's provideFeatureChecker.
 * Nothing is stored between calls.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.featuredata.FeatureSource;
import com.cyvaren.mobile.sdk.device.DeviceFeatures;
import com.cyvaren.mobile.sdk.feature.FeatureChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedFeatureCheckerFactory implements Factory {
    private final CaptureModule module;
    /**
     * Supplies the first argument, DeviceFeatures; the two providers are read in the same order as
     * the arguments of provideFeatureChecker.
     */
    private final Provider<DeviceFeatures> firstProvider;
    private final Provider<FeatureSource> secondProvider;

    public ProvidedFeatureCheckerFactory(
            CaptureModule module,
            Provider<DeviceFeatures> firstProvider,
            Provider<FeatureSource> secondProvider) {
        assert module != null;
        this.module = module;
        assert firstProvider != null;
        this.firstProvider = firstProvider;
        assert secondProvider != null;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        return getFeatureChecker();
    }

    public FeatureChecker getFeatureChecker() {
        return Preconditions.checkNotNull(
                module.provideFeatureChecker(firstProvider.get() , secondProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeatureChecker> create(
            CaptureModule module,
            Provider<DeviceFeatures> firstProvider,
            Provider<FeatureSource> secondProvider) {
        return new ProvidedFeatureCheckerFactory(module, firstProvider, secondProvider);
    }
}
