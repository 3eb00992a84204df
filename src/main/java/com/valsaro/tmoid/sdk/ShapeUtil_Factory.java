/*
 * Supplies ShapeUtil instances for Dagger. Each get() call makes a new ShapeUtil and then runs the
 * members injector on it, so injected fields are set after the constructor returns.
 */
package com.valsaro.tmoid.sdk;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShapeUtil_Factory implements Factory<ShapeUtil> {
  private final MembersInjector<ShapeUtil> shapeUtilMembersInjector;

  public ShapeUtil_Factory(MembersInjector<ShapeUtil> shapeUtilMembersInjector) {
    assert shapeUtilMembersInjector != null;
    this.shapeUtilMembersInjector = shapeUtilMembersInjector;
  }

  @Override
  public ShapeUtil get() {
    // MembersInjectors.injectMembers returns the same instance it was given, now with its fields
    // injected.
    return MembersInjectors.injectMembers(shapeUtilMembersInjector, new ShapeUtil());
  }

  public static Factory<ShapeUtil> create(MembersInjector<ShapeUtil> shapeUtilMembersInjector) {
    return new ShapeUtil_Factory(shapeUtilMembersInjector);
  }
}
