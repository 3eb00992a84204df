/*
 * Builds a CheckExtractor for Dagger by creating a new instance with the no-argument constructor
 * and then running the given members injector on it.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CheckExtractor_Factory implements Factory<CheckExtractor> {
  private final MembersInjector<CheckExtractor> membersInjector;

  public CheckExtractor_Factory(MembersInjector<CheckExtractor> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override 
  public CheckExtractor get() {  
    // A fresh extractor is made on each call, and its injected fields are filled before it is
    // returned.
    return MembersInjectors.injectMembers(membersInjector, new CheckExtractor());
  }

  public static Factory<CheckExtractor> create(MembersInjector<CheckExtractor> membersInjector) {  
    return new CheckExtractor_Factory(membersInjector);
  }
}
