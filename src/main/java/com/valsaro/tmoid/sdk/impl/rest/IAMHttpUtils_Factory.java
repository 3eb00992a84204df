/*
 * A Dagger factory that creates an IAMHttpUtils and runs the members injector on it each time
 * get() is called. The constructor already injects through the app component, so this second step
 * assigns the three fields again from this factory's providers.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IAMHttpUtils_Factory implements Factory<IAMHttpUtils> {
  private final MembersInjector<IAMHttpUtils> iAMHttpUtilsMembersInjector;

  public IAMHttpUtils_Factory(MembersInjector<IAMHttpUtils> iAMHttpUtilsMembersInjector) {
    assert iAMHttpUtilsMembersInjector != null;
    this.iAMHttpUtilsMembersInjector = iAMHttpUtilsMembersInjector;
  }

  @Override
  public IAMHttpUtils get() {
    return MembersInjectors.injectMembers(
        iAMHttpUtilsMembersInjector, new IAMHttpUtils());
  }

  public static Factory<IAMHttpUtils> create(
      MembersInjector<IAMHttpUtils> iAMHttpUtilsMembersInjector) {
    return new IAMHttpUtils_Factory(iAMHttpUtilsMembersInjector);
  }
}
