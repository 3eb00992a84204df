/*
 * Fills the three injected fields of NalLoginTaskCallbackConsumer from javax.inject Providers,
 * under the Dagger MembersInjector contract. The providers are kept from construction. Each
 * injectMembers call writes one value from each provider into the matching field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NalLoginTaskCallbackConsumer_MembersInjector
    implements MembersInjector<NalLoginTaskCallbackConsumer> {
  private final Provider<Context> contextProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  /**
   * Null checks on the providers take effect only when assertions are enabled. Otherwise a null
   * provider fails later, at its get call.
   */
  public NalLoginTaskCallbackConsumer_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
  }

  public static MembersInjector<NalLoginTaskCallbackConsumer> create(
      Provider<Context> contextProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider) {
    return new NalLoginTaskCallbackConsumer_MembersInjector(
        contextProvider, actionCreatorProvider, remActionFactoryProvider);
  }

  @Override
  public void injectMembers(NalLoginTaskCallbackConsumer instance) {
    // A null target fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order context, actionCreator, remActionFactory. A provider that throws
    // leaves the fields after it unchanged.
    instance.context = contextProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  /**
   * Has no null check on the instance. The provider's get runs first, and the field write then
   * throws a NullPointerException if the instance is null.
   */
  public static void injectContext(
      NalLoginTaskCallbackConsumer instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectActionCreator(
      NalLoginTaskCallbackConsumer instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * Sets remActionFactory alone. The consumer's server-action path and onError also need
   * actionCreator, so both must be present before either of those runs.
   */
  public static void injectRemActionFactory(
      NalLoginTaskCallbackConsumer instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }
}
