/*
 * Creates PassportExtractor objects for Dagger. It builds one with the no-argument constructor and
 * then runs the stored members injector on it, so the extractor it returns already has all its
 * fields filled.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PassportExtractor_Factory implements Factory<PassportExtractor> {
  private final MembersInjector<PassportExtractor> membersInjector;

  public PassportExtractor_Factory(MembersInjector<PassportExtractor> passportExtractorMembersInjector) {  
    assert passportExtractorMembersInjector != null;
    this.membersInjector = passportExtractorMembersInjector;
  }

  @Override
  public PassportExtractor get() {  
    // MembersInjectors.injectMembers returns the same instance after injecting into it.
    return MembersInjectors.injectMembers(membersInjector, new PassportExtractor());
  }

  public static Factory<PassportExtractor> create(MembersInjector<PassportExtractor> passportExtractorMembersInjector) {  
      return new PassportExtractor_Factory(passportExtractorMembersInjector);
  }
}
