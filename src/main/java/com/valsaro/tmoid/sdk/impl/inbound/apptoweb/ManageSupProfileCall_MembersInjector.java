/*
 * Sets the package-private networkUtils and asyncCallRunner fields of ManageSupProfileCall from
 * two providers, which is why this class sits in the same package. injectMembers fills both fields
 * in one call, while the two static helpers each fill one field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageSupProfileCall_MembersInjector implements MembersInjector<ManageSupProfileCall> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  public ManageSupProfileCall_MembersInjector(Provider<NetworkUtils> networkUtilsProvider, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
  }

  public static MembersInjector<ManageSupProfileCall> create(Provider<NetworkUtils> networkUtilsProvider, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    return new ManageSupProfileCall_MembersInjector(networkUtilsProvider, asyncCallRunnerProvider);
  }

  @Override
  public void injectMembers(ManageSupProfileCall instance) {
    // Rejects null explicitly with a message, rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkUtils = networkUtilsProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  /**
   * There is no null check on instance here, so a null instance throws when the field is written.
   */
  public static void injectNetworkUtils(ManageSupProfileCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectAsyncCallRunner(ManageSupProfileCall instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

}
