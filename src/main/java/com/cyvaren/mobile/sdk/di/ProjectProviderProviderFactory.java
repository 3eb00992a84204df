/*
 * Dagger factory for ProjectProviderProvider: each get() reads the Context provider and calls
 * ExtractionModule.provideProjectProviderProvider, yielding a new wrapper that still shares the
 * static project provider.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectProviderProviderFactory implements Factory<ProjectProviderProvider> {
  private final ExtractionModule module;
  private final Provider<Context> contextProvider;

  @Override
  public ProjectProviderProvider get() {
    return createProjectProviderProvider();
  }

  public ProjectProviderProviderFactory(ExtractionModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public ProjectProviderProvider createProjectProviderProvider() {
    // Context is read on every call; the built object keeps only a weak reference to the
    // application context.
    return Preconditions.checkNotNull(module.provideProjectProviderProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProjectProviderProvider> create(ExtractionModule module, Provider<Context> contextProvider) {
    return new ProjectProviderProviderFactory(module, contextProvider);
  }
}
