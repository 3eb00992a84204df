/*
 * Dagger factory that builds a ManageSupProfileCall from three providers and then runs a members
 * injector on it. Each get call constructs a new call object. The injector sets networkUtils and
 * asyncCallRunner after the constructor has already injected them, so the injector's values are
 * the ones that remain.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.impl.APIRequest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ManageSupProfileCall_Factory implements Factory<ManageSupProfileCall> {
  private final MembersInjector<ManageSupProfileCall> manageSupProfileCallMembersInjector;

  private final Provider<Activity> activityProvider;
  private final Provider<APIRequest> requestProvider;
  private final Provider<String> urlProvider;

  public ManageSupProfileCall_Factory(MembersInjector<ManageSupProfileCall> manageSupProfileCallMembersInjector,
                                       Provider<Activity> activityProvider,
                                       Provider<APIRequest> requestProvider,
                                       Provider<String> urlProvider) {
    // These asserts only execute when assertions are enabled; otherwise a null provider fails
    // later, when get dereferences it.
    assert manageSupProfileCallMembersInjector != null;
    this.manageSupProfileCallMembersInjector = manageSupProfileCallMembersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert urlProvider != null;
    this.urlProvider = urlProvider;
  }

  @Override
  public ManageSupProfileCall get() {
    // Construction comes first and member injection second, so the injector overwrites any fields
    // the constructor set.
    return MembersInjectors.injectMembers(
        manageSupProfileCallMembersInjector,
        new ManageSupProfileCall(activityProvider.get(), requestProvider.get(), urlProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static Factory<ManageSupProfileCall> create(MembersInjector<ManageSupProfileCall> manageSupProfileCallMembersInjector, Provider<Activity> activityProvider, Provider<APIRequest> requestProvider, Provider<String> urlProvider) {
    return new ManageSupProfileCall_Factory(manageSupProfileCallMembersInjector, activityProvider, requestProvider, urlProvider);
  }

}
