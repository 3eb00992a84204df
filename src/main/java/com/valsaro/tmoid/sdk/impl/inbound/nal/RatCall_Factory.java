/*
 * Builds RatCall instances for dependency injection. get constructs one from the activity and
 * request providers and then runs the members injector on it to assign its injected fields. create
 * is a static shortcut for the constructor, whose asserts reject null arguments only when Java
 * assertions are enabled.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.impl.APINalRequest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RatCall_Factory implements Factory<RatCall> {
  private final MembersInjector<RatCall> ratCallMembersInjector;
  private final Provider<Activity> activityProvider;
  private final Provider<APINalRequest> requestProvider;

  public RatCall_Factory(MembersInjector<RatCall> ratCallMembersInjector,
      Provider<Activity> activityProvider,
      Provider<APINalRequest> requestProvider) {  
    assert ratCallMembersInjector != null;
    this.ratCallMembersInjector = ratCallMembersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public RatCall get() {  
    // Both providers are asked again on every call, so each get returns a new RatCall.
    return MembersInjectors.injectMembers(
        ratCallMembersInjector, new RatCall(activityProvider.get(), requestProvider.get()));
  }

  public static Factory<RatCall> create(MembersInjector<RatCall> ratCallMembersInjector,
      Provider<Activity> activityProvider,
      Provider<APINalRequest> requestProvider) {
    return new RatCall_Factory(ratCallMembersInjector, activityProvider, requestProvider);
  }
}
