/*
 * Creates an AndroidUtils on each get() call, then passes it through the held MembersInjector so
 * its injected fields are set before the caller receives it.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AndroidUtils_Factory implements Factory<AndroidUtils> {
  private final MembersInjector<AndroidUtils> androidUtilsMembersInjector;

  public AndroidUtils_Factory(MembersInjector<AndroidUtils> androidUtilsMembersInjector) {
    // This assert is checked only when the JVM has assertions enabled. Otherwise a null injector
    // is stored without complaint.
    assert androidUtilsMembersInjector != null;
    this.androidUtilsMembersInjector = androidUtilsMembersInjector;
  }

  @Override
  public AndroidUtils get() {
    // The AndroidUtils constructor runs its own injection first, so values written by this
    // injector, which runs afterwards, are the ones kept.
    return MembersInjectors.injectMembers(
        androidUtilsMembersInjector, new AndroidUtils());
  }

  public static Factory<AndroidUtils> create(
      MembersInjector<AndroidUtils> androidUtilsMembersInjector) {
    return new AndroidUtils_Factory(androidUtilsMembersInjector);
  }
}
