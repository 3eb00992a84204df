/*
 * Builds IdParameters objects: each get call constructs a fresh instance with the no-argument
 * constructor and runs it through the supplied members injector before returning it, so nothing is
 * cached or shared between calls.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IdParameters_Factory implements Factory<IdParameters> {
  private final MembersInjector<IdParameters> idParametersMembersInjector;

  public IdParameters_Factory(MembersInjector<IdParameters> idParametersMembersInjector) {
    // This check runs only when the JVM enables assertions.
    assert idParametersMembersInjector != null;
    this.idParametersMembersInjector = idParametersMembersInjector;
  }

  @Override
  public IdParameters get() {
    return MembersInjectors.injectMembers(
        idParametersMembersInjector, new IdParameters());
  }

  public static Factory<IdParameters> create(
      MembersInjector<IdParameters> idParametersMembersInjector) {
    return new IdParameters_Factory(idParametersMembersInjector);
  }
}
