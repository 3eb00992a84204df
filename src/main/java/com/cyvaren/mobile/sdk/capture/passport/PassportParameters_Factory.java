/*
 * Creates PassportParameters for Dagger. Each get call builds a new object with the no-argument
 * constructor and hands it to the stored members injector, which fills its fields before the
 * object is returned.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PassportParameters_Factory implements Factory<PassportParameters> {
  private final MembersInjector<PassportParameters> parametersMembersInjector;

  public PassportParameters_Factory(MembersInjector<PassportParameters> passportParametersMembersInjector) {  
    // A null injector is rejected only when assertions are enabled. Otherwise get fails later with
    // a NullPointerException.
    assert passportParametersMembersInjector != null;
    this.parametersMembersInjector = passportParametersMembersInjector;
  }

  @Override
  public PassportParameters get() {  
    return MembersInjectors.injectMembers(parametersMembersInjector, new PassportParameters());
  }

  public static Factory<PassportParameters> create(MembersInjector<PassportParameters> passportParametersMembersInjector) {  
      return new PassportParameters_Factory(passportParametersMembersInjector);
  }
}
