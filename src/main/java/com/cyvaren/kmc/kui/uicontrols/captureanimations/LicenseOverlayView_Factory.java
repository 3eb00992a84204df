/*
 * Builds LicenseOverlayView objects in two steps: get() constructs a view with a Context taken
 * from the provider, then hands it to the members injector. MembersInjectors.injectMembers returns
 * the same instance it was given, so the caller receives the view with its fields filled.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LicenseOverlayView_Factory implements Factory<LicenseOverlayView> {
  private final MembersInjector<LicenseOverlayView> licenseOverlayViewMembersInjector;

  private final Provider<Context> contextProvider;

  public LicenseOverlayView_Factory(MembersInjector<LicenseOverlayView> licenseOverlayViewMembersInjector, Provider<Context> contextProvider) {  
    assert licenseOverlayViewMembersInjector != null;
    this.licenseOverlayViewMembersInjector = licenseOverlayViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LicenseOverlayView get() {  
    // The view must exist before injection can fill its fields. Every call creates a new view and
    // asks the context provider again.
    return MembersInjectors.injectMembers(licenseOverlayViewMembersInjector, new LicenseOverlayView(contextProvider.get()));
  }

  public static Factory<LicenseOverlayView> create(MembersInjector<LicenseOverlayView> licenseOverlayViewMembersInjector, Provider<Context> contextProvider) {  
      return new LicenseOverlayView_Factory(licenseOverlayViewMembersInjector, contextProvider);
  }
}
