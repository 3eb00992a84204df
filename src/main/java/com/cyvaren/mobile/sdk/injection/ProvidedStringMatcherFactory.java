/*
 * Produces a StringMatcher by giving CaptureModule's provideStringMatcher a StringMatcherSource
 * taken from the provider at each call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.matching.StringMatcherSource;
import com.cyvaren.mobile.sdk.feature.StringMatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedStringMatcherFactory implements Factory {
    private final CaptureModule module;
    private final Provider<StringMatcherSource> provider;

    public ProvidedStringMatcherFactory(CaptureModule module, Provider<StringMatcherSource> provider) {
        // Non-null is enforced only when assertions are enabled; otherwise a null argument throws
        // NullPointerException from getStringMatcher().
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getStringMatcher();
    }

    public StringMatcher getStringMatcher() {
        // The null check turns a null module result into a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideStringMatcher(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StringMatcher> create(CaptureModule module, Provider<StringMatcherSource> provider) {
        // Wraps the constructor and returns the instance as a Factory typed for StringMatcher.
        return new ProvidedStringMatcherFactory(module, provider);
    }
}
