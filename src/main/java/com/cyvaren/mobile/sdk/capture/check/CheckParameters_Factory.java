/*
 * Builds a CheckParameters for Dagger by creating a new instance with the no-argument constructor
 * and then running the given members injector on it.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CheckParameters_Factory implements Factory<CheckParameters> {
  private final MembersInjector<CheckParameters> membersInjector;

  public CheckParameters_Factory(MembersInjector<CheckParameters> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override 
  public CheckParameters get() {  
    // Each call yields a new CheckParameters, with injected fields set before the caller sees it.
    return MembersInjectors.injectMembers(membersInjector, new CheckParameters());
  }

  public static Factory<CheckParameters> create(MembersInjector<CheckParameters> membersInjector) {  
    return new CheckParameters_Factory(membersInjector);
  }
}
