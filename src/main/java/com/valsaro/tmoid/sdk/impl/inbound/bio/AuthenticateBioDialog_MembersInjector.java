/*
 * Sets the seven @Inject fields of AuthenticateBioDialog from one Provider each. The providers are
 * stored by the constructor or by create, and each injectMembers call asks every provider for a
 * value and writes it straight into the matching package-private field. The static inject helpers
 * do the same for a single field. Fields that the dialog sets itself, such as disposable, iamUser
 * and source, are not touched.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticateBioDialog_MembersInjector implements MembersInjector<AuthenticateBioDialog> {
  /**
   * Providers are called only when injection runs, not here, so whether two dialogs share an
   * instance depends on each provider.
   */
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<DateUtil> dateUtilProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null provider is accepted here
   * and fails later, at get() during injection.
   */
  public AuthenticateBioDialog_MembersInjector(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<DateUtil> dateUtilProvider) {
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor, in the same order.
   */
  public static MembersInjector<AuthenticateBioDialog> create(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new AuthenticateBioDialog_MembersInjector(accessTokenSerializerProvider, authCodeSerializerProvider, actionCreatorProvider, storeProvider, asyncCallRunnerProvider, rxUtilsProvider, dateUtilProvider);
  }

  @Override
  public void injectMembers(AuthenticateBioDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Sets one field from one get() call. Unlike injectMembers it does not check the instance for
   * null, so a null instance throws when the field is written.
   */
  public static void injectAccessTokenSerializer(AuthenticateBioDialog instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAuthCodeSerializer(AuthenticateBioDialog instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectActionCreator(AuthenticateBioDialog instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(AuthenticateBioDialog instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAsyncCallRunner(AuthenticateBioDialog instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRxUtils(AuthenticateBioDialog instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectDateUtil(AuthenticateBioDialog instance, Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
