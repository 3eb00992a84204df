/*
 * Builds OnDeviceIdExtractor instances for Dagger. get() constructs one from a fresh Context and
 * IProjectProvider, then passes it through the members injector so its injected fields are set
 * before it is returned.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OnDeviceIdExtractor_Factory implements Factory<OnDeviceIdExtractor> {
  private final MembersInjector<OnDeviceIdExtractor> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<IProjectProvider> projectProvider;

  public OnDeviceIdExtractor_Factory(MembersInjector<OnDeviceIdExtractor> membersInjector,
      Provider<Context> contextProvider,
      Provider<IProjectProvider> projectProvider) {  
    // These asserts only run when assertions are enabled; with them off, a null provider is stored
    // and fails only later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert projectProvider != null;
    this.projectProvider = projectProvider;
  }

  @Override
  public OnDeviceIdExtractor get() {  
    // Both providers are asked again on every call, so whether instances are shared depends on
    // those providers' own scoping.
    return MembersInjectors.injectMembers(
        membersInjector, new OnDeviceIdExtractor(contextProvider.get(), projectProvider.get()));
  }

  public static Factory<OnDeviceIdExtractor> create(MembersInjector<OnDeviceIdExtractor> membersInjector,
      Provider<Context> contextProvider,
      Provider<IProjectProvider> projectProvider) {    
    return new OnDeviceIdExtractor_Factory(membersInjector, contextProvider, projectProvider);
  }
}
