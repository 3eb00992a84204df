/*
 * Builds an ExtractionService by fetching a Context from its provider and handing it to
 * CaptureModule's provideExtractionServer on every get(). Nothing is cached, so each call may
 * yield a new object.
 */
package com.cyvaren.mobile.sdk.injection;

import android.content.Context;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ExtractionService> {
    private final CaptureModule module;
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(CaptureModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ExtractionService get() {
        // checkNotNull returns the module's value unchanged, or throws NullPointerException with
        // the message below when the module returns null.
        return Preconditions.checkNotNull(
                module.provideExtractionServer(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExtractionService> create(CaptureModule module, Provider<Context> contextProvider) {
        return new ContextServiceFactory(module, contextProvider);
    }
}
