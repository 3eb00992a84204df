/*
 * Builds RttiBillExtractor objects for Dagger. get() takes a Converter from the stored provider
 * and passes it to the constructor. It then gives the new object to the members injector, so field
 * injection runs only after construction has finished. create() is a static shorthand for the
 * constructor.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.support.Converter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RttiBillExtractor_Factory implements Factory<RttiBillExtractor> {
  private final MembersInjector<RttiBillExtractor> membersInjector;

  private final Provider<Converter> converterProvider;

  public RttiBillExtractor_Factory(
      MembersInjector<RttiBillExtractor> membersInjector,
      Provider<Converter> converterProvider) {
    // These asserts run only when Java assertions are enabled. Without them a null argument is
    // stored as is and fails later, at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public RttiBillExtractor get() {
    // The object must exist before its fields can be injected, so construction comes first.
    // MembersInjectors.injectMembers runs the injector on that object and returns the same object.
    return MembersInjectors.injectMembers(
        membersInjector, new RttiBillExtractor(converterProvider.get()));
  }

  public static Factory<RttiBillExtractor> create(
      MembersInjector<RttiBillExtractor> membersInjector,
      Provider<Converter> converterProvider) {
    return new RttiBillExtractor_Factory(membersInjector, converterProvider);
  }
}
