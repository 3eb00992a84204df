/*
 * Sets the iamAgentStateHolder field of a ShapeUtil by direct assignment from a Provider, fetching
 * a value from it on each injection. The field must stay non-private and in this package for these
 * assignments to compile.
 */
package com.valsaro.tmoid.sdk;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShapeUtil_MembersInjector implements MembersInjector<ShapeUtil> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  public ShapeUtil_MembersInjector(Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    // This check runs only when assertions are enabled at run time.
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
  }

  public static MembersInjector<ShapeUtil> create(Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    return new ShapeUtil_MembersInjector(iamAgentStateHolderProvider);
  }

  @Override
  public void injectMembers(ShapeUtil instance) {
    // A null instance fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  // Static form of the same assignment, with no null check on the instance.
  public static void injectIamAgentStateHolder(ShapeUtil instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }
}
