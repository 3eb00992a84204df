/*
 * Fills the injectable fields of a RegisterBioDialog from eight javax.inject Providers. The
 * constructor stores the providers, injectMembers pulls one value from each and writes it into the
 * matching package-visible field, and the static inject methods set a single field from a provider
 * the caller passes in. The dialog's fields keep their default values until one of these is
 * called. Each get() runs at injection time, so whether two dialogs share a value is decided by
 * the providers, not by this class.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterBioDialog_MembersInjector implements MembersInjector<RegisterBioDialog> {
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<RemActionFactory> remFactoryProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<DateUtil> dateUtilProvider;

  /**
   * The null checks are Java asserts, so they only run when assertions are enabled; otherwise a
   * null provider is stored here and fails with a NullPointerException at its get() call inside
   * injectMembers.
   */
  public RegisterBioDialog_MembersInjector(Provider<AccessTokenSerializer> accessTokenSerializerProvider, Provider<AuthCodeSerializer> authCodeSerializerProvider, Provider<ActionCreator> actionCreatorProvider, Provider<Store<AppAction, State>> storeProvider, Provider<RemActionFactory> remFactoryProvider, Provider<AsyncCallRunner> asyncCallRunnerProvider, Provider<RxUtils> rxUtilsProvider, Provider<DateUtil> dateUtilProvider) {  

    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert remFactoryProvider != null;
    this.remFactoryProvider = remFactoryProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Forwards to the constructor in the same argument order; each parameter has a distinct Provider
   * type, so putting a provider in the wrong position fails to compile.
   */
  public static MembersInjector<RegisterBioDialog> create(Provider<AccessTokenSerializer> accessTokenSerializerProvider, Provider<AuthCodeSerializer> authCodeSerializerProvider, Provider<ActionCreator> actionCreatorProvider, Provider<Store<AppAction, State>> storeProvider, Provider<RemActionFactory> remFactoryProvider, Provider<AsyncCallRunner> asyncCallRunnerProvider, Provider<RxUtils> rxUtilsProvider, Provider<DateUtil> dateUtilProvider) {  
    return new RegisterBioDialog_MembersInjector(accessTokenSerializerProvider, authCodeSerializerProvider, actionCreatorProvider, storeProvider, remFactoryProvider, asyncCallRunnerProvider, rxUtilsProvider, dateUtilProvider);
  }

  @Override
  public void injectMembers(RegisterBioDialog instance) {  
    // A null target is rejected with a fixed NullPointerException message before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one after another; if a provider throws partway, the fields assigned
    // before it stay set and the rest keep their previous values.
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.remFactory = remFactoryProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Sets just this one field and leaves the others alone; there is no explicit null check here, so
   * a null instance fails with a plain NullPointerException on the field write.
   */
  public static void injectAccessTokenSerializer(RegisterBioDialog instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAuthCodeSerializer(RegisterBioDialog instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectActionCreator(RegisterBioDialog instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * The store provider must produce a Store<AppAction, State>; a store with other type parameters
   * is refused at compile time.
   */
  public static void injectStore(RegisterBioDialog instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectRemFactory(RegisterBioDialog instance, Provider<RemActionFactory> remFactoryProvider) {
    instance.remFactory = remFactoryProvider.get();
  }

  public static void injectAsyncCallRunner(RegisterBioDialog instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRxUtils(RegisterBioDialog instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectDateUtil(RegisterBioDialog instance, Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
