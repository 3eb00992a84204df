/*
 * Fills the four @Inject fields of SilentLoginTaskCallbackConsumer from Dagger providers. The
 * constructor and create store one provider per field. injectMembers draws a value from every
 * provider each time it runs, and each static inject method sets a single field from the provider
 * it is given. Whether get() returns a shared or a new object depends on each provider's binding,
 * not on this class.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilentLoginTaskCallbackConsumer_MembersInjector
    implements MembersInjector<SilentLoginTaskCallbackConsumer> {
  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public SilentLoginTaskCallbackConsumer_MembersInjector(
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<DateUtil> dateUtilProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with NullPointerException only when injectMembers calls get() on it.
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Takes the providers in the constructor's order; each has a different type parameter, so
   * swapping two of them fails to compile.
   */
  public static MembersInjector<SilentLoginTaskCallbackConsumer> create(
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new SilentLoginTaskCallbackConsumer_MembersInjector(
        remActionFactoryProvider,
        asyncCallRunnerProvider,
        actionCreatorProvider,
        dateUtilProvider);
  }

  @Override
  public void injectMembers(SilentLoginTaskCallbackConsumer instance) {
    // A null target is rejected before any provider is called, so no provider's get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four assignments are independent of one another, so their order does not matter.
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Sets only remActionFactory, calling get() on the given provider each time; the other static
   * setters work the same way for their one field.
   */
  public static void injectRemActionFactory(
      SilentLoginTaskCallbackConsumer instance,
      Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectAsyncCallRunner(
      SilentLoginTaskCallbackConsumer instance,
      Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectActionCreator(
      SilentLoginTaskCallbackConsumer instance,
      Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectDateUtil(
      SilentLoginTaskCallbackConsumer instance,
      Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
