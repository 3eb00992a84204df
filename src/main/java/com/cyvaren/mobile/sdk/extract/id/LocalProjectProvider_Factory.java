/*
 * Builds LocalProjectProvider instances for Dagger. Each get() constructs a new provider from the
 * Context supplied at that moment, then passes it through the members injector so its injected
 * fields are set before it is returned. Nothing is cached, so every call yields a fresh instance.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocalProjectProvider_Factory implements Factory<LocalProjectProvider> {
  private final MembersInjector<LocalProjectProvider> membersInjector;
  private final Provider<Context> contextProvider;
  
  public LocalProjectProvider_Factory(
      MembersInjector<LocalProjectProvider> localProjectProviderMembersInjector,
      Provider<Context> contextProvider) {  
    // These null checks only run when assertions are enabled; otherwise a null argument fails
    // later, inside get().
    assert localProjectProviderMembersInjector != null;
    this.membersInjector = localProjectProviderMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
 
  }

  @Override
  public LocalProjectProvider get() {  
    return MembersInjectors.injectMembers(membersInjector,
            new LocalProjectProvider(contextProvider.get()));
  }

  public static Factory<LocalProjectProvider> create(
      MembersInjector<LocalProjectProvider> localProjectProviderMembersInjector,
      Provider<Context> contextProvider) {
    return new LocalProjectProvider_Factory(
        localProjectProviderMembersInjector, contextProvider);
  }
}
