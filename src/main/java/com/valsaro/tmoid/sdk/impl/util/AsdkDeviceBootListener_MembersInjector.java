/*
 * Sets the networkTimeUtil field of an AsdkDeviceBootListener from a Provider. It does this
 * through injectMembers, which rejects a null target, or through the static helper, which does
 * not. Each call asks the Provider again.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsdkDeviceBootListener_MembersInjector implements MembersInjector<AsdkDeviceBootListener> {
  private final Provider<NetworkTimeUtil> networkTimeUtilProvider;

  public AsdkDeviceBootListener_MembersInjector(
      Provider<NetworkTimeUtil> networkTimeUtilProvider) {
    // The assert is checked only with assertions enabled, so a null Provider may be stored and
    // fail later at get().
    assert networkTimeUtilProvider != null;
    this.networkTimeUtilProvider = networkTimeUtilProvider;
  }

  public static MembersInjector<AsdkDeviceBootListener> create(
      Provider<NetworkTimeUtil> networkTimeUtilProvider) {
    return new AsdkDeviceBootListener_MembersInjector(networkTimeUtilProvider);
  }

  @Override
  public void injectMembers(AsdkDeviceBootListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkTimeUtil = networkTimeUtilProvider.get();
  }

  /**
   * A null instance here ends in a NullPointerException at the field write, not in the message
   * above.
   */
  public static void injectNetworkTimeUtil(
      AsdkDeviceBootListener instance, Provider<NetworkTimeUtil> networkTimeUtilProvider) {
    instance.networkTimeUtil = networkTimeUtilProvider.get();
  }
}
