/*
 * Creates a FadeAnimator through CaptureModule's provideFadeAnimator, feeding it the ViewRefresher
 * obtained from the provider at the moment of each call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.ViewRefresher;
import com.cyvaren.mobile.sdk.ui.FadeAnimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedFadeAnimatorFactory implements Factory {
    private final CaptureModule module;
    private final Provider<ViewRefresher> provider;

    public ProvidedFadeAnimatorFactory(CaptureModule module, Provider<ViewRefresher> provider) {
        // Non-null is checked only when assertions are enabled; a null here surfaces later as a
        // NullPointerException inside getFadeAnimator().
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getFadeAnimator();
    }

    public FadeAnimator getFadeAnimator() {
        // provider.get() runs first, then the module call, then the null check that rejects a null
        // result.
        return Preconditions.checkNotNull(
                module.provideFadeAnimator(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FadeAnimator> create(CaptureModule module, Provider<ViewRefresher> provider) {
        return new ProvidedFadeAnimatorFactory(module, provider);
    }
}
