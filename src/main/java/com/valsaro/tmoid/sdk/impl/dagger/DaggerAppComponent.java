/*
 * Builds the SDK's dependency graph and fills the injectable fields of its activities, services,
 * tasks, callbacks and helpers. A caller gets a Builder from builder(), supplies an AppModule and
 * calls build(). The private constructor then runs initialize and initialize2, which create every
 * provider and members injector once and keep them in fields. Providers wrapped with DoubleCheck
 * hand out one shared instance per component, so the store, the application Context and most
 * utilities are common to everything injected here. Each inject overload passes its argument to
 * the matching members injector, or to a no-op injector for types that have nothing to fill.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIRequest_MembersInjector;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.APIResponse_MembersInjector;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection_Factory;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection_MembersInjector;
import com.valsaro.tmoid.helperlib.impl.AidlVersion;
import com.valsaro.tmoid.helperlib.impl.AidlVersion_MembersInjector;
import com.valsaro.tmoid.helperlib.impl.HelperLibraryImpl;
import com.valsaro.tmoid.helperlib.impl.HelperLibraryImpl_MembersInjector;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestManager;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestManager_MembersInjector;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestWorker;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestWorker_MembersInjector;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.AgentService_MembersInjector;
import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.ShapeUtil_Factory;
import com.valsaro.tmoid.sdk.ShapeUtil_MembersInjector;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.AgentImpl_MembersInjector;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule_MembersInjector;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.SsoManager_Factory;
import com.valsaro.tmoid.sdk.impl.SsoManager_MembersInjector;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner_Factory;
import com.valsaro.tmoid.sdk.impl.configuration.ConfiguratorActivity;
import com.valsaro.tmoid.sdk.impl.configuration.ConfiguratorActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer_Factory;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthenticationActivity;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthenticationActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.GetAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.GetAuthCodeTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ManageSupProfileCall;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ManageSupProfileCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.NalAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.NalAuthCodeCallback_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.SilentAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.SilentAuthCodeCallback_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioDialog_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasAuthenticateTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasAuthenticateTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasProxyApi;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasProxyApi_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegActivity;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegisterTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.DorroTro;
import com.valsaro.tmoid.sdk.impl.inbound.bio.DorroTro_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioDialog_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatAkaTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatAkaTokenTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatEnrichmentTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatEnrichmentTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatTokenTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmIdService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmIdService_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmService_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.LteCaller;
import com.valsaro.tmoid.sdk.impl.inbound.dat.LteCaller_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.PublicKeyTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.PublicKeyTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RemoteMessageManager;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RemoteMessageManager_Factory;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RequestIdTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RequestIdTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.HttpClientLte;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.HttpClientLte_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutCall;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutTask;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder_Factory;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NaLoginTaskCallback;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NaLoginTaskCallback_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalLoginTaskCallbackConsumer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalLoginTaskCallbackConsumer_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalPresenter_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallback;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallbackConsumer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallbackConsumer_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallback_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.LoginAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.LoginAuthCodeTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.NalLoginAuthCodeTaskCallBack;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.NalLoginAuthCodeTaskCallBack_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebPresenter_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewClient;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewClient_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.ProfileViewActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.ProfileViewActivity_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitCall_MembersInjector;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitTask;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileCallback;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileCallback_MembersInjector;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileTask;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory_Factory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory_MembersInjector;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.push.PushMessageTask;
import com.valsaro.tmoid.sdk.impl.push.PushMessageTask_MembersInjector;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil_MembersInjector;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils_Factory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer_Factory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator_Factory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.AppReducer;
import com.valsaro.tmoid.sdk.impl.store.AppReducer_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils_Factory;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.AsdkDeviceBootListener;
import com.valsaro.tmoid.sdk.impl.util.AsdkDeviceBootListener_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.DateUtil_Factory;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.DevLog_Factory;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil_Factory;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.InternetChangeListener;
import com.valsaro.tmoid.sdk.impl.util.InternetChangeListener_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils_Factory;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.Prefs;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinnerSettings;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinnerSettings_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils_Factory;
import com.valsaro.tmoid.sdk.impl.util.RxUtils_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver_Factory;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Final and constructible only through Builder, because the constructor is private. All state
 * lives in the provider and injector fields below; they are assigned once during construction and
 * no shown code reassigns them later.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The Store of AppAction and State comes from AppModule and is wrapped in DoubleCheck, so every
   * injector that receives it sees the same Store instance. It is assigned first because the
   * ActionCreator injector, and through it most other injectors, read this field.
   */
  private Provider<Store<AppAction, State>> provideStoreProvider;

  /**
   * Fills an ActionCreator with the shared store provider. It is used in two ways:
   * actionCreatorProvider applies it to instances it builds, and inject(ActionCreator) applies it
   * to instances created elsewhere.
   */
  private MembersInjector<ActionCreator> actionCreatorMembersInjector;

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new ActionCreator and runs the injector on
   * it. The objects differ from call to call, but the store inside each one is the same shared
   * instance.
   */
  private Provider<ActionCreator> actionCreatorProvider;

  private MembersInjector<AgentServiceConnection> agentServiceConnectionMembersInjector;

  /**
   * Scoped with DoubleCheck, so AgentService, SsoManager and GetDatCall all receive the same
   * connection object from this provider.
   */
  private Provider<AgentServiceConnection> agentServiceConnectionProvider;

  /**
   * The application Context supplied by AppModule. It is scoped, so context() and every injector
   * that takes it share one object.
   */
  private Provider<Context> provideApplicationContextProvider;

  private MembersInjector<IAMAgentStateHolder> iAMAgentStateHolderMembersInjector;

  /**
   * Scoped holder that many injectors read, including the NetworkUtils, ShapeUtil, IAMHttpUtils
   * and EnvironmentUtil chains. It must exist before any of them is created.
   */
  private Provider<IAMAgentStateHolder> iAMAgentStateHolderProvider;

  private MembersInjector<NetworkUtils> networkUtilsMembersInjector;

  private Provider<NetworkUtils> networkUtilsProvider;

  private MembersInjector<AndroidUtils> androidUtilsMembersInjector;

  private Provider<AndroidUtils> androidUtilsProvider;

  /**
   * DevLog has no members injector in this class; its factory takes no arguments. DoubleCheck
   * makes AgentService, HelperLibraryImpl and IAMWebViewActivity share one DevLog.
   */
  private Provider<DevLog> devLogProvider;

  /**
   * AsyncCallRunner is built by a factory with no injector, and inject(AsyncCallRunner) is a
   * no-op. The component gives it nothing, and only this one scoped instance is shared.
   */
  private Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private Provider<RemoteMessageManager> remoteMessageManagerProvider;

  private MembersInjector<RxUtils> rxUtilsMembersInjector;

  private Provider<RxUtils> rxUtilsProvider;

  /**
   * NetworkTimeUtil comes from AppModule rather than from a class factory. RemActionFactory,
   * AgentService, AgentImpl, InternetChangeListener and AsdkDeviceBootListener all share this
   * scoped instance.
   */
  private Provider<NetworkTimeUtil> providesNetworkTimeUtilProvider;

  private MembersInjector<ShapeUtil> shapeUtilMembersInjector;

  private Provider<ShapeUtil> shapeUtilProvider;

  private MembersInjector<SimChangeReceiver> simChangeReceiverMembersInjector;

  private Provider<SimChangeReceiver> simChangeReceiverProvider;

  /**
   * AgentService has an injector but no provider here, so this component never builds an
   * AgentService itself. It only fills one handed to inject(AgentService).
   */
  private MembersInjector<AgentService> agentServiceMembersInjector;

  private MembersInjector<RemActionFactory> remActionFactoryMembersInjector;

  private Provider<RemActionFactory> remActionFactoryProvider;

  private MembersInjector<IAMHttpUtils> iAMHttpUtilsMembersInjector;

  private Provider<IAMHttpUtils> iAMHttpUtilsProvider;

  /**
   * RemTransaction comes from AppModule and is scoped. The AgentImpl injector is the only place in
   * this class that takes it.
   */
  private Provider<RemTransaction> provideRemTransactionProvider;

  private Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private MembersInjector<SsoManager> ssoManagerMembersInjector;

  private Provider<SsoManager> ssoManagerProvider;

  private MembersInjector<EnvironmentUtil> environmentUtilMembersInjector;

  /**
   * Unlike most utility providers here, this one is not wrapped in DoubleCheck. Each get() builds
   * a fresh EnvironmentUtil and injects it, so no single EnvironmentUtil is shared through this
   * provider.
   */
  private Provider<EnvironmentUtil> environmentUtilProvider;

  private MembersInjector<AgentImpl> agentImplMembersInjector;

  /**
   * Scoped serializer with no injected members. Many login, bio and web view injectors take it
   * alongside authCodeSerializerProvider.
   */
  private Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private MembersInjector<HelperLibraryImpl> helperLibraryImplMembersInjector;

  /**
   * AccessToken comes from AppModule and is scoped. Only the AppReducer injector reads it, so
   * every AppReducer filled here sees the same AccessToken.
   */
  private Provider<AccessToken> provideAccessTokenProvider;

  private MembersInjector<AppReducer> appReducerMembersInjector;

  /**
   * From here to the end of the field list, each field is an injector with no matching provider.
   * The component only fills objects that callers create themselves and pass to the inject
   * overloads.
   */
  private MembersInjector<NalActivity> nalActivityMembersInjector;

  private MembersInjector<RatCall> ratCallMembersInjector;

  private MembersInjector<APIResponse> aPIResponseMembersInjector;

  private MembersInjector<LoginStateHandler> loginStateHandlerMembersInjector;

  private MembersInjector<IAMWebViewActivity> iAMWebViewActivityMembersInjector;

  private MembersInjector<LoginTask> loginTaskMembersInjector;

  private MembersInjector<LoginAuthCodeTask> loginAuthCodeTaskMembersInjector;

  private MembersInjector<RemTask> remTaskMembersInjector;

  private MembersInjector<IAMWebViewClient> iAMWebViewClientMembersInjector;

  private MembersInjector<ConfiguratorActivity> configuratorActivityMembersInjector;

  private MembersInjector<BasProxyApi> basProxyApiMembersInjector;

  private MembersInjector<DorroTro> dorroTroMembersInjector;

  private MembersInjector<GetProfileCallback> getProfileCallbackMembersInjector;

  private MembersInjector<HttpClient> httpClientMembersInjector;

  private MembersInjector<BasRegisterTask> basRegisterTaskMembersInjector;

  private MembersInjector<BasDeregisterTask> basDeregisterTaskMembersInjector;

  private MembersInjector<BasDeregisterCall> basDeregisterCallMembersInjector;

  private MembersInjector<BasAuthenticateTask> basAuthenticateTaskMembersInjector;

  private MembersInjector<SilentLoginTaskCallback> silentLoginTaskCallbackMembersInjector;

  private MembersInjector<NaLoginTaskCallback> naLoginTaskCallbackMembersInjector;

  /**
   * The declaration wraps across two lines only because of its length; it is an injector field
   * like its neighbours.
   */
  private MembersInjector<NalLoginAuthCodeTaskCallBack>
      nalLoginAuthCodeTaskCallBackMembersInjector;

  private MembersInjector<FcmIdService> fcmIdServiceMembersInjector;

  private MembersInjector<FcmService> fcmServiceMembersInjector;

  private MembersInjector<PublicKeyTask> publicKeyTaskMembersInjector;

  private MembersInjector<SecureStorage> secureStorageMembersInjector;

  private MembersInjector<DatTokenTask> datTokenTaskMembersInjector;

  private MembersInjector<AuthUtil> authUtilMembersInjector;

  private MembersInjector<RegisterBioDialog> registerBioDialogMembersInjector;

  private MembersInjector<LogoutTask> logoutTaskMembersInjector;

  private MembersInjector<GetProfileTask> getProfileTaskMembersInjector;

  private MembersInjector<AuthenticateBioDialog> authenticateBioDialogMembersInjector;

  private MembersInjector<BasRegActivity> basRegActivityMembersInjector;

  private MembersInjector<SendEmailTask> sendEmailTaskMembersInjector;

  private MembersInjector<RegisterBioCall> registerBioCallMembersInjector;

  private MembersInjector<AuthenticateBioCall> authenticateBioCallMembersInjector;

  private MembersInjector<GetDatCall> getDatCallMembersInjector;

  private MembersInjector<LogoutCall> logoutCallMembersInjector;

  private MembersInjector<APIRequest> aPIRequestMembersInjector;

  private MembersInjector<NalPresenter> nalPresenterMembersInjector;

  private MembersInjector<SitRequestManager> sitRequestManagerMembersInjector;

  private MembersInjector<SitRequestWorker> sitRequestWorkerMembersInjector;

  private MembersInjector<SitCall> sitCallMembersInjector;

  private MembersInjector<AkaTokenCall> akaTokenCallMembersInjector;

  private MembersInjector<ManagePushTokenCall> managePushTokenCallMembersInjector;

  private MembersInjector<MsisdnCall> msisdnCallMembersInjector;

  private MembersInjector<ManageConnectivityCall> manageConnectivityCallMembersInjector;

  private MembersInjector<IAMWebPresenter> iAMWebPresenterMembersInjector;

  private MembersInjector<GetAuthCodeTask> getAuthCodeTaskMembersInjector;

  private MembersInjector<AuthenticationActivity> authenticationActivityMembersInjector;

  private MembersInjector<NalAuthCodeCallback> nalAuthCodeCallbackMembersInjector;

  private MembersInjector<SilentAuthCodeCallback> silentAuthCodeCallbackMembersInjector;

  private MembersInjector<AidlVersion> aidlVersionMembersInjector;

  private MembersInjector<DatAkaTokenTask> datAkaTokenTaskMembersInjector;

  private MembersInjector<DatEnrichmentTask> datEnrichmentTaskMembersInjector;

  private MembersInjector<LteCaller> lteCallerMembersInjector;

  private MembersInjector<HttpClientLte> httpClientLteMembersInjector;

  private MembersInjector<ProgressSpinnerSettings> progressSpinnerSettingsMembersInjector;

  private MembersInjector<InternetChangeListener> internetChangeListenerMembersInjector;

  private MembersInjector<AsdkDeviceBootListener> asdkDeviceBootListenerMembersInjector;

  private MembersInjector<DatReleaseSchedule> datReleaseScheduleMembersInjector;

  private MembersInjector<NalLoginTaskCallbackConsumer> nalLoginTaskCallbackConsumerMembersInjector;

  private MembersInjector<SilentLoginTaskCallbackConsumer>
      silentLoginTaskCallbackConsumerMembersInjector;

  private MembersInjector<ProfileViewActivity> profileViewActivityMembersInjector;

  private MembersInjector<PushMessageTask> pushMessageTaskMembersInjector;

  private MembersInjector<RequestIdTask> requestIdTaskMembersInjector;

  private MembersInjector<ManageSupProfileCall> manageSupProfileCallMembersInjector;

  /**
   * Runs the two initialization halves in a fixed order. initialize2 reads providers that
   * initialize assigns, so calling it first would pass still-null provider fields into the
   * injectors it creates. The assert is checked only when the JVM runs with assertions enabled;
   * build() is the only caller shown, and it passes itself.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Entry point for building the component. The returned Builder has no module yet, so build()
   * fails until appModule() has been called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider and injector that the inject methods use. Each create call takes the
   * value its argument fields hold at that moment, so a provider must be assigned before any line
   * that passes it. For example, provideStoreProvider is set first because the ActionCreator
   * injector and actionCreatorProvider depend on it. The raw (Provider) casts drop each argument's
   * type parameter, and the annotation silences the unchecked warnings they raise.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck makes the store lazy and shared. The AppModule factory runs on the first get()
    // only, and every later get() returns that same Store.
    this.provideStoreProvider =
        DoubleCheck.provider(AppModule_ProvideStoreFactory.create(builder.appModule));

    // Takes provideStoreProvider as it stands now, which is why the store line above has to run
    // first.
    this.actionCreatorMembersInjector =
        ActionCreator_MembersInjector.create((Provider) provideStoreProvider);

    // The factory builds an ActionCreator and then applies the injector above, so every
    // ActionCreator it returns already has its store set. It has no DoubleCheck, so two get()
    // calls give two objects.
    this.actionCreatorProvider = ActionCreator_Factory.create(actionCreatorMembersInjector);

    // The connection needs the store and ActionCreator providers, and both are assigned just
    // above. Reordering these lines would hand null providers to the connection injector.
    this.agentServiceConnectionMembersInjector =
        AgentServiceConnection_MembersInjector.create(
            (Provider) provideStoreProvider, (Provider) actionCreatorProvider);

    // The factory applies the connection injector to each instance it builds. DoubleCheck then
    // keeps that first instance, so every later consumer gets the same filled connection.
    this.agentServiceConnectionProvider =
        DoubleCheck.provider(
            AgentServiceConnection_Factory.create(agentServiceConnectionMembersInjector));

    // The DevLog factory has no inputs, so its only ordering rule is to come before the
    // AgentService injector, the first one that reads devLogProvider.
    this.devLogProvider = DoubleCheck.provider(DevLog_Factory.create());

    // The Context comes from AppModule; DoubleCheck calls the module once and keeps the result.
    // Everything below that takes provideApplicationContextProvider therefore shares one Context,
    // and context() returns that same object.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            AppModule_ProvideApplicationContextFactory.create(builder.appModule));

    // The state holder depends only on the Context. Its provider must be in place before
    // NetworkUtils, ShapeUtil, IAMHttpUtils, EnvironmentUtil and the many injectors that read it.
    this.iAMAgentStateHolderMembersInjector =
        IAMAgentStateHolder_MembersInjector.create(
            (Provider) provideApplicationContextProvider);

    this.iAMAgentStateHolderProvider =
        DoubleCheck.provider(
            IAMAgentStateHolder_Factory.create(iAMAgentStateHolderMembersInjector));

    // NetworkUtils needs the Context, the store and the state holder, so all three must already be
    // assigned at this point.
    this.networkUtilsMembersInjector =
        NetworkUtils_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) iAMAgentStateHolderProvider);

    // Unlike the other utility factories in this method, this one takes the Context provider in
    // addition to the injector. The scoped result is the instance handed to AndroidUtils,
    // AgentImpl, the login tasks and the SIT calls.
    this.networkUtilsProvider =
        DoubleCheck.provider(
            NetworkUtils_Factory.create(
                networkUtilsMembersInjector, (Provider) provideApplicationContextProvider));

    // AndroidUtils depends on networkUtilsProvider, which forms the chain Context, then state
    // holder, then NetworkUtils, then AndroidUtils. Moving any link above its dependencies breaks
    // the chain.
    this.androidUtilsMembersInjector =
        AndroidUtils_MembersInjector.create(
            (Provider) provideApplicationContextProvider, (Provider) networkUtilsProvider);

    this.androidUtilsProvider =
        DoubleCheck.provider(AndroidUtils_Factory.create(androidUtilsMembersInjector));

    // Neither AsyncCallRunner nor RemoteMessageManager takes an injector in its factory. Both are
    // scoped, so AgentService, FcmService and GetDatCall share one RemoteMessageManager.
    this.asyncCallRunnerProvider = DoubleCheck.provider(AsyncCallRunner_Factory.create());

    this.remoteMessageManagerProvider =
        DoubleCheck.provider(RemoteMessageManager_Factory.create());

    // RxUtils needs only the Context. The factory on the next line applies this injector before
    // DoubleCheck keeps the instance.
    this.rxUtilsMembersInjector =
        RxUtils_MembersInjector.create((Provider) provideApplicationContextProvider);

    this.rxUtilsProvider = DoubleCheck.provider(RxUtils_Factory.create(rxUtilsMembersInjector));

    // Assigned before the AgentService injector and RemActionFactory, which both read it. The
    // module method runs only on the first get().
    this.providesNetworkTimeUtilProvider =
        DoubleCheck.provider(AppModule_ProvidesNetworkTimeUtilFactory.create(builder.appModule));

    // ShapeUtil reads only the state holder. Its scoped instance is shared by AgentService, the
    // login and profile tasks, AuthUtil and both HTTP clients.
    this.shapeUtilMembersInjector =
        ShapeUtil_MembersInjector.create((Provider) iAMAgentStateHolderProvider);

    this.shapeUtilProvider = DoubleCheck.provider(ShapeUtil_Factory.create(shapeUtilMembersInjector));

    // SimChangeReceiver needs the Context, ActionCreator and store providers. Because
    // actionCreatorProvider is unscoped, each injection hands the receiver a freshly built
    // ActionCreator.
    this.simChangeReceiverMembersInjector =
        SimChangeReceiver_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider);

    this.simChangeReceiverProvider =
        DoubleCheck.provider(SimChangeReceiver_Factory.create(simChangeReceiverMembersInjector));

    // Takes thirteen providers, all assigned above: connection, ActionCreator, DevLog, store,
    // AndroidUtils, AsyncCallRunner, RemoteMessageManager, Context, RxUtils, state holder,
    // NetworkTimeUtil, ShapeUtil and SimChangeReceiver. Any new AgentService dependency has to be
    // created before this line.
    this.agentServiceMembersInjector =
        AgentService_MembersInjector.create(
            (Provider) agentServiceConnectionProvider,
            (Provider) actionCreatorProvider,
            (Provider) devLogProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) remoteMessageManagerProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) rxUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) providesNetworkTimeUtilProvider,
            (Provider) shapeUtilProvider,
            (Provider) simChangeReceiverProvider);

    // RemActionFactory needs only the NetworkTimeUtil provider, which is assigned above. Its
    // scoped provider then feeds AgentImpl, HelperLibraryImpl and most of the login, SIT and DAT
    // injectors.
    this.remActionFactoryMembersInjector =
        RemActionFactory_MembersInjector.create((Provider) providesNetworkTimeUtilProvider);

    this.remActionFactoryProvider =
        DoubleCheck.provider(RemActionFactory_Factory.create(remActionFactoryMembersInjector));

    // IAMHttpUtils reads the state holder, the store and the Context. Its scoped provider must
    // exist before AgentImpl and every task injector that takes iAMHttpUtilsProvider.
    this.iAMHttpUtilsMembersInjector =
        IAMHttpUtils_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) provideApplicationContextProvider);

    this.iAMHttpUtilsProvider =
        DoubleCheck.provider(IAMHttpUtils_Factory.create(iAMHttpUtilsMembersInjector));

    // Comes from the module like the store and the Context. It must come before the AgentImpl
    // injector, its only consumer.
    this.provideRemTransactionProvider =
        DoubleCheck.provider(
            AppModule_ProvideRemTransactionFactory.create(builder.appModule));

    // AuthCodeSerializer's factory has no arguments. The scoped instance is shared by AgentImpl,
    // the NAL and web view classes, the bio dialogs and the auth code callbacks.
    this.authCodeSerializerProvider = DoubleCheck.provider(AuthCodeSerializer_Factory.create());

    // SsoManager depends only on the shared AgentServiceConnection, so it reaches the same
    // connection object that AgentService receives.
    this.ssoManagerMembersInjector =
        SsoManager_MembersInjector.create((Provider) agentServiceConnectionProvider);

    this.ssoManagerProvider = DoubleCheck.provider(SsoManager_Factory.create(ssoManagerMembersInjector));

    // EnvironmentUtil reads the state holder, the store and ActionCreator. The provider on the
    // next line wraps this injector without DoubleCheck.
    this.environmentUtilMembersInjector =
        EnvironmentUtil_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider);

    // Without DoubleCheck, AgentImpl gets a newly constructed and injected EnvironmentUtil
    // whenever its injector asks this provider for one.
    this.environmentUtilProvider =
        EnvironmentUtil_Factory.create(environmentUtilMembersInjector);

    // The widest injector in this class, with fifteen providers; every one of them is assigned
    // above. The store, Context, utilities and serializer that AgentImpl receives are the same
    // scoped instances other classes get, except for ActionCreator and EnvironmentUtil, which are
    // built fresh.
    this.agentImplMembersInjector =
        AgentImpl_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) rxUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) provideRemTransactionProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) ssoManagerProvider,
            (Provider) providesNetworkTimeUtilProvider,
            (Provider) environmentUtilProvider);

    // Created after AgentImpl, which does not use it, and before HelperLibraryImpl and the NAL,
    // RAT and web view injectors, which do.
    this.accessTokenSerializerProvider =
        DoubleCheck.provider(AccessTokenSerializer_Factory.create());

    // HelperLibraryImpl shares the DevLog, store, RemActionFactory and state holder with
    // AgentService and AgentImpl, so state written through any of them is visible to the others.
    this.helperLibraryImplMembersInjector =
        HelperLibraryImpl_MembersInjector.create(
            (Provider) devLogProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) provideStoreProvider,
            (Provider) accessTokenSerializerProvider,
            (Provider) iAMAgentStateHolderProvider);

    // Must precede the AppReducer injector, the only reader of this provider.
    this.provideAccessTokenProvider =
        DoubleCheck.provider(AppModule_ProvideAccessTokenFactory.create(builder.appModule));

    // AppReducer gets only the AccessToken provider. This component builds no AppReducer; callers
    // create one and pass it to inject(AppReducer).
    this.appReducerMembersInjector =
        AppReducer_MembersInjector.create((Provider) provideAccessTokenProvider);

    // NalActivity takes eleven providers, including both serializers and IAMHttpUtils, so those
    // must all be assigned before this line.
    this.nalActivityMembersInjector =
        NalActivity_MembersInjector.create(
            (Provider) networkUtilsProvider,
            (Provider) actionCreatorProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) androidUtilsProvider,
            (Provider) provideStoreProvider,
            (Provider) rxUtilsProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) remActionFactoryProvider,
            (Provider) accessTokenSerializerProvider,
            (Provider) iAMHttpUtilsProvider);

    // RatCall's ten providers include ssoManagerProvider, which in turn depends on the shared
    // AgentServiceConnection.
    this.ratCallMembersInjector =
        RatCall_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) networkUtilsProvider,
            (Provider) remActionFactoryProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) accessTokenSerializerProvider,
            (Provider) androidUtilsProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) rxUtilsProvider,
            (Provider) ssoManagerProvider);

    // APIResponse needs only the two serializers: access token first, then auth code, in the order
    // its injector's create method takes them.
    this.aPIResponseMembersInjector =
        APIResponse_MembersInjector.create(
            (Provider) accessTokenSerializerProvider, (Provider) authCodeSerializerProvider);

    // LoginStateHandler reads ActionCreator, the store and the Context; it receives no network or
    // HTTP utilities.
    this.loginStateHandlerMembersInjector =
        LoginStateHandler_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) provideApplicationContextProvider);

    // IAMWebViewActivity's eleven providers mirror NalActivity's set, plus DevLog and SsoManager
    // and without RxUtils or AsyncCallRunner.
    this.iAMWebViewActivityMembersInjector =
        IAMWebViewActivity_MembersInjector.create(
            (Provider) networkUtilsProvider,
            (Provider) devLogProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) accessTokenSerializerProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) ssoManagerProvider,
            (Provider) androidUtilsProvider);

    // LoginTask, LoginAuthCodeTask, HttpClient, LogoutTask and GetProfileTask all take the same
    // four providers in the same order: Context, NetworkUtils, IAMHttpUtils, ShapeUtil. Extra
    // dependencies for related tasks are appended after these four.
    this.loginTaskMembersInjector =
        LoginTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    this.loginAuthCodeTaskMembersInjector =
        LoginAuthCodeTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    // Same four-provider base as LoginTask, plus the state holder as a fifth argument.
    this.remTaskMembersInjector =
        RemTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) iAMAgentStateHolderProvider);

    // The web view client shares the scoped IAMHttpUtils, state holder, store and AsyncCallRunner
    // with the web view activity.
    this.iAMWebViewClientMembersInjector =
        IAMWebViewClient_MembersInjector.create(
            (Provider) iAMHttpUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) asyncCallRunnerProvider);

    // ConfiguratorActivity takes the same three providers as SitRequestWorker and EnvironmentUtil:
    // state holder, store, ActionCreator.
    this.configuratorActivityMembersInjector =
        ConfiguratorActivity_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider);

    // BasProxyApi takes eight providers, among them SsoManager and AuthCodeSerializer, both
    // assigned above.
    this.basProxyApiMembersInjector =
        BasProxyApi_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) ssoManagerProvider);

    // DorroTro needs only the Context provider.
    this.dorroTroMembersInjector =
        DorroTro_MembersInjector.create((Provider) provideApplicationContextProvider);

    // GetProfileCallback receives ActionCreator, the store and SsoManager, so it sees the same
    // SsoManager as RatCall and AgentImpl.
    this.getProfileCallbackMembersInjector =
        GetProfileCallback_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) ssoManagerProvider);

    // HttpClient uses the four-provider task pattern: Context, NetworkUtils, IAMHttpUtils,
    // ShapeUtil.
    this.httpClientMembersInjector =
        HttpClient_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    // BasRegisterTask and BasAuthenticateTask each take only the store provider.
    this.basRegisterTaskMembersInjector =
        BasRegisterTask_MembersInjector.create((Provider) provideStoreProvider);

    // BasDeregisterTask needs the store, ActionCreator and Context; BasDeregisterCall below swaps
    // the Context for RxUtils.
    this.basDeregisterTaskMembersInjector =
        BasDeregisterTask_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideApplicationContextProvider);

    this.basDeregisterCallMembersInjector =
        BasDeregisterCall_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) rxUtilsProvider);

    this.basAuthenticateTaskMembersInjector =
        BasAuthenticateTask_MembersInjector.create((Provider) provideStoreProvider);

    // SilentLoginTaskCallback and NaLoginTaskCallback share their first five providers in the same
    // order. NaLoginTaskCallback adds the Context, the state holder, AndroidUtils and a DateUtil
    // factory.
    this.silentLoginTaskCallbackMembersInjector =
        SilentLoginTaskCallback_MembersInjector.create(
            (Provider) accessTokenSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) ssoManagerProvider,
            (Provider) provideStoreProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) androidUtilsProvider);

    // DateUtil_Factory.create() is passed in place instead of being kept in a field or wrapped in
    // DoubleCheck. No DateUtil is shared through this component, and inject(DateUtil) below leaves
    // any DateUtil unchanged.
    this.naLoginTaskCallbackMembersInjector =
        NaLoginTaskCallback_MembersInjector.create(
            (Provider) accessTokenSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) ssoManagerProvider,
            (Provider) provideStoreProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) androidUtilsProvider,
            DateUtil_Factory.create());

    // Mirrors the NaLoginTaskCallback list, with AuthCodeSerializer first instead of
    // AccessTokenSerializer and no DateUtil factory.
    this.nalLoginAuthCodeTaskCallBackMembersInjector =
        NalLoginAuthCodeTaskCallBack_MembersInjector.create(
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) ssoManagerProvider,
            (Provider) provideStoreProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) androidUtilsProvider);

    // FcmIdService and FcmService both take ActionCreator, RemActionFactory and the store.
    // FcmService also takes NetworkUtils, the state holder, the shared RemoteMessageManager and
    // RxUtils.
    this.fcmIdServiceMembersInjector =
        FcmIdService_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) remActionFactoryProvider);

    this.fcmServiceMembersInjector =
        FcmService_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) provideStoreProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remoteMessageManagerProvider,
            (Provider) rxUtilsProvider);

    // PublicKeyTask's five providers are the same set as DatTokenTask's, listed in a different
    // order that matches its own injector's create method.
    this.publicKeyTaskMembersInjector =
        PublicKeyTask_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) remActionFactoryProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideApplicationContextProvider);

    // SecureStorage needs only the Context, like DorroTro and RxUtils.
    this.secureStorageMembersInjector =
        SecureStorage_MembersInjector.create((Provider) provideApplicationContextProvider);

    // DatTokenTask, DatAkaTokenTask and DatEnrichmentTask take the same five providers in the same
    // order: Context, store, state holder, RemActionFactory, ActionCreator.
    this.datTokenTaskMembersInjector =
        DatTokenTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) actionCreatorProvider);

    // AuthUtil takes the Context, the state holder, the store, IAMHttpUtils and ShapeUtil, so it
    // shares the HTTP layer with the login tasks.
    this.authUtilMembersInjector =
        AuthUtil_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    // RegisterBioDialog's eight arguments end with a fresh DateUtil factory, like
    // AuthenticateBioDialog's, which drops RemActionFactory.
    this.registerBioDialogMembersInjector =
        RegisterBioDialog_MembersInjector.create(
            (Provider) accessTokenSerializerProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) remActionFactoryProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) rxUtilsProvider,
            DateUtil_Factory.create());

    // LogoutTask uses the four-provider task pattern.
    this.logoutTaskMembersInjector =
        LogoutTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    // GetProfileTask uses the same four-provider task pattern as LogoutTask.
    this.getProfileTaskMembersInjector =
        GetProfileTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider);

    // Differs from RegisterBioDialog only in lacking remActionFactoryProvider, so the argument
    // list is seven entries long.
    this.authenticateBioDialogMembersInjector =
        AuthenticateBioDialog_MembersInjector.create(
            (Provider) accessTokenSerializerProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) rxUtilsProvider,
            DateUtil_Factory.create());

    // BasRegActivity takes the store, both serializers, ActionCreator, RemActionFactory,
    // AsyncCallRunner and the state holder.
    this.basRegActivityMembersInjector =
        BasRegActivity_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) accessTokenSerializerProvider,
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) iAMAgentStateHolderProvider);

    // Four-provider task pattern plus the store as a fifth argument; GetAuthCodeTask below has the
    // same five.
    this.sendEmailTaskMembersInjector =
        SendEmailTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) provideStoreProvider);

    // RegisterBioCall takes the store, AndroidUtils, NetworkUtils and ActionCreator;
    // AuthenticateBioCall adds SsoManager as a fifth.
    this.registerBioCallMembersInjector =
        RegisterBioCall_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) actionCreatorProvider);

    this.authenticateBioCallMembersInjector =
        AuthenticateBioCall_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) actionCreatorProvider,
            (Provider) ssoManagerProvider);

    // GetDatCall shares the scoped AgentServiceConnection and RemoteMessageManager with
    // AgentService, so it reaches the same connection and message manager objects.
    this.getDatCallMembersInjector =
        GetDatCall_MembersInjector.create(
            (Provider) agentServiceConnectionProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider,
            (Provider) networkUtilsProvider,
            (Provider) remActionFactoryProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) androidUtilsProvider,
            (Provider) remoteMessageManagerProvider,
            (Provider) rxUtilsProvider);

    // LogoutCall's eight providers include SsoManager and the state holder alongside the common
    // call set.
    this.logoutCallMembersInjector =
        LogoutCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider,
            (Provider) ssoManagerProvider);

    // APIRequest needs only the store, like AidlVersion and ProgressSpinnerSettings further down.
    this.aPIRequestMembersInjector =
        APIRequest_MembersInjector.create((Provider) provideStoreProvider);

    // NalPresenter's list ends with a fresh DateUtil factory, like NaLoginTaskCallback's.
    this.nalPresenterMembersInjector =
        NalPresenter_MembersInjector.create(
            (Provider) provideStoreProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) androidUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider,
            (Provider) provideApplicationContextProvider,
            DateUtil_Factory.create());

    // SitRequestManager needs only ActionCreator, so each injection gives it a newly built
    // ActionCreator from the unscoped provider.
    this.sitRequestManagerMembersInjector =
        SitRequestManager_MembersInjector.create((Provider) actionCreatorProvider);

    this.sitRequestWorkerMembersInjector =
        SitRequestWorker_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) actionCreatorProvider);

    // SitCall, AkaTokenCall and MsisdnCall take the same seven providers in the same order,
    // including the state holder. ManagePushTokenCall and ManageConnectivityCall take six, without
    // it. The matching SitTask, AkaTokenTask, MsisdnTask, ManagePushTokenTask and
    // ManageConnectivityTask types get only no-op injection below.
    this.sitCallMembersInjector =
        SitCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider);

    this.akaTokenCallMembersInjector =
        AkaTokenCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider);

    // One of the two six-provider SIT calls: no iAMAgentStateHolderProvider between NetworkUtils
    // and RemActionFactory.
    this.managePushTokenCallMembersInjector =
        ManagePushTokenCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider);

    this.msisdnCallMembersInjector =
        MsisdnCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider);

    this.manageConnectivityCallMembersInjector =
        ManageConnectivityCall_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider,
            (Provider) androidUtilsProvider,
            (Provider) networkUtilsProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider);

    // IAMWebPresenter takes seven providers, including AsyncCallRunner and IAMHttpUtils, which are
    // shared with the web view client.
    this.iAMWebPresenterMembersInjector =
        IAMWebPresenter_MembersInjector.create(
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider,
            (Provider) rxUtilsProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) iAMHttpUtilsProvider);

    // Four-provider task pattern plus the store.
    this.getAuthCodeTaskMembersInjector =
        GetAuthCodeTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) provideStoreProvider);

    // AuthenticationActivity takes ActionCreator, the state holder, RemActionFactory, RxUtils and
    // the store.
    this.authenticationActivityMembersInjector =
        AuthenticationActivity_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) rxUtilsProvider,
            (Provider) provideStoreProvider);

    // NalAuthCodeCallback and SilentAuthCodeCallback take identical argument lists in identical
    // order, each ending with its own DateUtil factory.
    this.nalAuthCodeCallbackMembersInjector =
        NalAuthCodeCallback_MembersInjector.create(
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) ssoManagerProvider,
            (Provider) asyncCallRunnerProvider,
            DateUtil_Factory.create());

    this.silentAuthCodeCallbackMembersInjector =
        SilentAuthCodeCallback_MembersInjector.create(
            (Provider) authCodeSerializerProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) ssoManagerProvider,
            (Provider) asyncCallRunnerProvider,
            DateUtil_Factory.create());

    // AidlVersion reads only the store.
    this.aidlVersionMembersInjector = AidlVersion_MembersInjector.create((Provider) provideStoreProvider);

    // Same five providers, in the same order, as DatTokenTask.
    this.datAkaTokenTaskMembersInjector =
        DatAkaTokenTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) actionCreatorProvider);

    // Same five providers, in the same order, as DatTokenTask and DatAkaTokenTask.
    this.datEnrichmentTaskMembersInjector =
        DatEnrichmentTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) actionCreatorProvider);

    // LteCaller needs only the state holder.
    this.lteCallerMembersInjector =
        LteCaller_MembersInjector.create((Provider) iAMAgentStateHolderProvider);

    // HttpClientLte takes the four task providers, but with the Context moved to last place.
    this.httpClientLteMembersInjector =
        HttpClientLte_MembersInjector.create(
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) provideApplicationContextProvider);

    // ProgressSpinnerSettings reads only the store.
    this.progressSpinnerSettingsMembersInjector =
        ProgressSpinnerSettings_MembersInjector.create((Provider) provideStoreProvider);

    // InternetChangeListener and AsdkDeviceBootListener both take only the scoped NetworkTimeUtil,
    // so they share the instance that RemActionFactory and AgentService use.
    this.internetChangeListenerMembersInjector =
        InternetChangeListener_MembersInjector.create((Provider) providesNetworkTimeUtilProvider);

    this.asdkDeviceBootListenerMembersInjector =
        AsdkDeviceBootListener_MembersInjector.create(
            (Provider) providesNetworkTimeUtilProvider);

    // DatReleaseSchedule takes ActionCreator, the Context and the store.
    this.datReleaseScheduleMembersInjector =
        DatReleaseSchedule_MembersInjector.create(
            (Provider) actionCreatorProvider,
            (Provider) provideApplicationContextProvider,
            (Provider) provideStoreProvider);

    // NalLoginTaskCallbackConsumer gets the Context, ActionCreator and RemActionFactory.
    this.nalLoginTaskCallbackConsumerMembersInjector =
        NalLoginTaskCallbackConsumer_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) actionCreatorProvider,
            (Provider) remActionFactoryProvider);

    // SilentLoginTaskCallbackConsumer takes no Context; it takes RemActionFactory,
    // AsyncCallRunner, ActionCreator and a fresh DateUtil factory.
    this.silentLoginTaskCallbackConsumerMembersInjector =
        SilentLoginTaskCallbackConsumer_MembersInjector.create(
            (Provider) remActionFactoryProvider,
            (Provider) asyncCallRunnerProvider,
            (Provider) actionCreatorProvider,
            DateUtil_Factory.create());
  }

  /**
   * Finishes the injector setup begun in initialize. The three injectors here use only providers
   * that initialize assigns, so this method must run after it, as the constructor arranges; it
   * reads nothing from the builder.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // ProfileViewActivity gets only the store and the state holder.
    this.profileViewActivityMembersInjector =
        ProfileViewActivity_MembersInjector.create(
            (Provider) provideStoreProvider, (Provider) iAMAgentStateHolderProvider);

    // Four-provider task pattern plus the state holder and the store.
    this.pushMessageTaskMembersInjector =
        PushMessageTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) provideStoreProvider);

    // Eight providers: the four task providers, then the state holder, RemActionFactory,
    // ActionCreator and the store.
    this.requestIdTaskMembersInjector =
        RequestIdTask_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) networkUtilsProvider,
            (Provider) iAMHttpUtilsProvider,
            (Provider) shapeUtilProvider,
            (Provider) iAMAgentStateHolderProvider,
            (Provider) remActionFactoryProvider,
            (Provider) actionCreatorProvider,
            (Provider) provideStoreProvider);

    // ManageSupProfileCall needs only NetworkUtils and AsyncCallRunner.
    this.manageSupProfileCallMembersInjector =
        ManageSupProfileCall_MembersInjector.create(
            (Provider) networkUtilsProvider, (Provider) asyncCallRunnerProvider);
  }

  /**
   * Fills an ActionCreator created outside the graph with the shared store. Instances from
   * actionCreatorProvider have already had this done by their factory.
   */
  @Override
  public void inject(ActionCreator actionCreator) {
    actionCreatorMembersInjector.injectMembers(actionCreator);
  }

  /**
   * AgentService has no provider here, so this call is the only way its thirteen fields get set.
   * Callers must make it before those fields are read.
   */
  @Override
  public void inject(AgentService agentService) {
    agentServiceMembersInjector.injectMembers(agentService);
  }

  /**
   * Java picks an overload from the argument's static type, so an AgentImpl passed as Agent lands
   * here and is left untouched by the no-op injector. It gets its fifteen fields only when passed
   * with static type AgentImpl to the next overload.
   */
  @Override
  public void inject(Agent agent) {
    MembersInjectors.<Agent>noOp().injectMembers(agent);
  }

  /**
   * Chosen only when the argument's static type is AgentImpl; it then fills all fifteen providers
   * set up in initialize.
   */
  @Override
  public void inject(AgentImpl agent) {
    agentImplMembersInjector.injectMembers(agent);
  }

  /**
   * Fills an externally created EnvironmentUtil with the same providers the unscoped
   * environmentUtilProvider uses.
   */
  @Override
  public void inject(EnvironmentUtil environmentUtil) {
    environmentUtilMembersInjector.injectMembers(environmentUtil);
  }

  @Override
  public void inject(HelperLibraryImpl service) {
    helperLibraryImplMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(AppReducer appReducer) {
    appReducerMembersInjector.injectMembers(appReducer);
  }

  /**
   * Gives the argument the same store and ActionCreator wiring as the scoped connection, but the
   * argument stays a separate object from the one that agentServiceConnectionProvider hands out.
   */
  @Override
  public void inject(AgentServiceConnection agentServiceConnection) {
    agentServiceConnectionMembersInjector.injectMembers(agentServiceConnection);
  }

  /**
   * The argument is filled like the scoped AndroidUtils, yet it remains distinct from the instance
   * that androidUtilsProvider gives to other classes.
   */
  @Override
  public void inject(AndroidUtils utils) {
    androidUtilsMembersInjector.injectMembers(utils);
  }

  @Override
  public void inject(NalActivity activity) {
    nalActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RatCall task) {
    ratCallMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(APIResponse response) {
    aPIResponseMembersInjector.injectMembers(response);
  }

  /**
   * Prefs has nothing to inject through this component, so the argument is returned to the caller
   * unchanged.
   */
  @Override
  public void inject(Prefs prefs) {
    MembersInjectors.<Prefs>noOp().injectMembers(prefs);
  }

  @Override
  public void inject(LoginStateHandler lsh) {
    loginStateHandlerMembersInjector.injectMembers(lsh);
  }

  @Override
  public void inject(IAMWebViewActivity webViewActivity) {
    iAMWebViewActivityMembersInjector.injectMembers(webViewActivity);
  }

  @Override
  public void inject(LoginTask task) {
    loginTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(LoginAuthCodeTask loginAuthCodeTask) {
    loginAuthCodeTaskMembersInjector.injectMembers(loginAuthCodeTask);
  }

  @Override
  public void inject(RemTask task) {
    remTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(RemActionFactory remActionFactory) {
    remActionFactoryMembersInjector.injectMembers(remActionFactory);
  }

  @Override
  public void inject(IAMHttpUtils iamHttpUtils) {
    iAMHttpUtilsMembersInjector.injectMembers(iamHttpUtils);
  }

  @Override
  public void inject(IAMWebViewClient iamWebViewClient) {
    iAMWebViewClientMembersInjector.injectMembers(iamWebViewClient);
  }

  /**
   * Injecting a separately created state holder does not replace the scoped one that every other
   * injector receives.
   */
  @Override
  public void inject(IAMAgentStateHolder iamAgentStateHolder) {
    iAMAgentStateHolderMembersInjector.injectMembers(iamAgentStateHolder);
  }

  @Override
  public void inject(ConfiguratorActivity configuratorActivity) {
    configuratorActivityMembersInjector.injectMembers(configuratorActivity);
  }

  /**
   * A NetworkUtils passed here gets the Context, store and state holder, but not the extra Context
   * argument the factory path supplies.
   */
  @Override
  public void inject(NetworkUtils networkUtils) {
    networkUtilsMembersInjector.injectMembers(networkUtils);
  }

  @Override
  public void inject(BasProxyApi basProxyApi) {
    basProxyApiMembersInjector.injectMembers(basProxyApi);
  }

  @Override
  public void inject(DorroTro dorroTro) {
    dorroTroMembersInjector.injectMembers(dorroTro);
  }

  @Override
  public void inject(GetProfileCallback getProfileCallback) {
    getProfileCallbackMembersInjector.injectMembers(getProfileCallback);
  }

  @Override
  public void inject(HttpClient httpClient) {
    httpClientMembersInjector.injectMembers(httpClient);
  }

  @Override
  public void inject(BasRegisterTask task) {
    basRegisterTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(BasDeregisterTask basDeregisterTask) {
    basDeregisterTaskMembersInjector.injectMembers(basDeregisterTask);
  }

  @Override
  public void inject(BasDeregisterCall basDeregisterCall) {
    basDeregisterCallMembersInjector.injectMembers(basDeregisterCall);
  }

  @Override
  public void inject(BasAuthenticateTask task) {
    basAuthenticateTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(SilentLoginTaskCallback callback) {
    silentLoginTaskCallbackMembersInjector.injectMembers(callback);
  }

  @Override
  public void inject(NaLoginTaskCallback callback) {
    naLoginTaskCallbackMembersInjector.injectMembers(callback);
  }

  @Override
  public void inject(NalLoginAuthCodeTaskCallBack nalLoginAuthCodeTaskCallBack) {
    nalLoginAuthCodeTaskCallBackMembersInjector.injectMembers(nalLoginAuthCodeTaskCallBack);
  }

  @Override
  public void inject(FcmIdService service) {
    fcmIdServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(FcmService service) {
    fcmServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(PublicKeyTask task) {
    publicKeyTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(SecureStorage ss) {
    secureStorageMembersInjector.injectMembers(ss);
  }

  @Override
  public void inject(DatTokenTask task) {
    datTokenTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(AuthUtil util) {
    authUtilMembersInjector.injectMembers(util);
  }

  @Override
  public void inject(RegisterBioDialog dialog) {
    registerBioDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(LogoutTask task) {
    logoutTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(GetProfileTask task) {
    getProfileTaskMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(AuthenticateBioDialog dialog) {
    authenticateBioDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(BasRegActivity activity) {
    basRegActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SendEmailTask task) {
    sendEmailTaskMembersInjector.injectMembers(task);
  }

  /**
   * Consistent with AsyncCallRunner's factory taking no injector: nothing is set on the argument.
   */
  @Override
  public void inject(AsyncCallRunner runner) {
    MembersInjectors.<AsyncCallRunner>noOp().injectMembers(runner);
  }

  @Override
  public void inject(RegisterBioCall task) {
    registerBioCallMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(AuthenticateBioCall task) {
    authenticateBioCallMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(GetDatCall task) {
    getDatCallMembersInjector.injectMembers(task);
  }

  @Override
  public void inject(LogoutCall call) {
    logoutCallMembersInjector.injectMembers(call);
  }

  @Override
  public void inject(APIRequest request) {
    aPIRequestMembersInjector.injectMembers(request);
  }

  @Override
  public void inject(RxUtils rxUtils) {
    rxUtilsMembersInjector.injectMembers(rxUtils);
  }

  @Override
  public void inject(NalPresenter nalPresenter) {
    nalPresenterMembersInjector.injectMembers(nalPresenter);
  }

  @Override
  public void inject(SitRequestManager sitRequestManager) {
    sitRequestManagerMembersInjector.injectMembers(sitRequestManager);
  }

  @Override
  public void inject(SitRequestWorker sitRequestWorker) {
    sitRequestWorkerMembersInjector.injectMembers(sitRequestWorker);
  }

  @Override
  public void inject(SitCall sitCall) {
    sitCallMembersInjector.injectMembers(sitCall);
  }

  /**
   * SitTask gets no fields from this component; only the SitCall side of the pair has a real
   * injector.
   */
  @Override
  public void inject(SitTask task) {
    MembersInjectors.<SitTask>noOp().injectMembers(task);
  }

  @Override
  public void inject(AkaTokenCall akaTokenCall) {
    akaTokenCallMembersInjector.injectMembers(akaTokenCall);
  }

  /**
   * No-op, like the other SIT task types; AkaTokenCall is the injected counterpart.
   */
  @Override
  public void inject(AkaTokenTask akaTokenTask) {
    MembersInjectors.<AkaTokenTask>noOp().injectMembers(akaTokenTask);
  }

  @Override
  public void inject(ManagePushTokenCall managePushTokenCall) {
    managePushTokenCallMembersInjector.injectMembers(managePushTokenCall);
  }

  /**
   * No-op; ManagePushTokenCall is the injected counterpart.
   */
  @Override
  public void inject(ManagePushTokenTask managePushTokenTask) {
    MembersInjectors.<ManagePushTokenTask>noOp().injectMembers(managePushTokenTask);
  }

  @Override
  public void inject(MsisdnCall msisdnCall) {
    msisdnCallMembersInjector.injectMembers(msisdnCall);
  }

  /**
   * No-op; MsisdnCall is the injected counterpart.
   */
  @Override
  public void inject(MsisdnTask msisdnTask) {
    MembersInjectors.<MsisdnTask>noOp().injectMembers(msisdnTask);
  }

  @Override
  public void inject(ManageConnectivityCall manageConnectivityCall) {
    manageConnectivityCallMembersInjector.injectMembers(manageConnectivityCall);
  }

  /**
   * No-op; ManageConnectivityCall is the injected counterpart.
   */
  @Override
  public void inject(ManageConnectivityTask manageConnectivityTask) {
    MembersInjectors.<ManageConnectivityTask>noOp().injectMembers(manageConnectivityTask);
  }

  @Override
  public void inject(IAMWebPresenter presenter) {
    iAMWebPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(GetAuthCodeTask authCodeTask) {
    getAuthCodeTaskMembersInjector.injectMembers(authCodeTask);
  }

  @Override
  public void inject(AuthenticationActivity authenticationActivity) {
    authenticationActivityMembersInjector.injectMembers(authenticationActivity);
  }

  @Override
  public void inject(NalAuthCodeCallback nalAuthCodeCallback) {
    nalAuthCodeCallbackMembersInjector.injectMembers(nalAuthCodeCallback);
  }

  @Override
  public void inject(SilentAuthCodeCallback silentAuthCodeCallback) {
    silentAuthCodeCallbackMembersInjector.injectMembers(silentAuthCodeCallback);
  }

  @Override
  public void inject(AidlVersion aidlVersion) {
    aidlVersionMembersInjector.injectMembers(aidlVersion);
  }

  /**
   * Fills the argument with the shared AgentServiceConnection. The argument stays separate from
   * the scoped SsoManager given to AgentImpl, RatCall and others.
   */
  @Override
  public void inject(SsoManager sso) {
    ssoManagerMembersInjector.injectMembers(sso);
  }

  @Override
  public void inject(DatAkaTokenTask datAkaTokenTask) {
    datAkaTokenTaskMembersInjector.injectMembers(datAkaTokenTask);
  }

  @Override
  public void inject(DatEnrichmentTask datEnrichmentTask) {
    datEnrichmentTaskMembersInjector.injectMembers(datEnrichmentTask);
  }

  /**
   * A receiver filled here gets a freshly built ActionCreator, since that provider is unscoped,
   * but the same scoped store and Context as the rest of the graph.
   */
  @Override
  public void inject(SimChangeReceiver simChangeReciever) {
    simChangeReceiverMembersInjector.injectMembers(simChangeReciever);
  }

  @Override
  public void inject(LteCaller lteCaller) {
    lteCallerMembersInjector.injectMembers(lteCaller);
  }

  @Override
  public void inject(HttpClientLte httpClientLte) {
    httpClientLteMembersInjector.injectMembers(httpClientLte);
  }

  @Override
  public void inject(ProgressSpinnerSettings progressSpinnerSettings) {
    progressSpinnerSettingsMembersInjector.injectMembers(progressSpinnerSettings);
  }

  /**
   * Returns the scoped application Context. The first call triggers AppModule's factory if no
   * injector has done so yet, and later calls return that same object.
   */
  @Override
  public Context context() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public void inject(InternetChangeListener internetChangeListener) {
    internetChangeListenerMembersInjector.injectMembers(internetChangeListener);
  }

  @Override
  public void inject(AsdkDeviceBootListener asdkDeviceBootListener) {
    asdkDeviceBootListenerMembersInjector.injectMembers(asdkDeviceBootListener);
  }

  @Override
  public void inject(DatReleaseSchedule datReleaseSchedule) {
    datReleaseScheduleMembersInjector.injectMembers(datReleaseSchedule);
  }

  @Override
  public void inject(NalLoginTaskCallbackConsumer callback) {
    nalLoginTaskCallbackConsumerMembersInjector.injectMembers(callback);
  }

  @Override
  public void inject(SilentLoginTaskCallbackConsumer callback) {
    silentLoginTaskCallbackConsumerMembersInjector.injectMembers(callback);
  }

  @Override
  public void inject(ProfileViewActivity activity) {
    profileViewActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PushMessageTask pushMessageTask) {
    pushMessageTaskMembersInjector.injectMembers(pushMessageTask);
  }

  /**
   * Fills an external ShapeUtil with the shared state holder; the scoped ShapeUtil used by the
   * tasks is a different instance.
   */
  @Override
  public void inject(ShapeUtil shapeUtil) {
    shapeUtilMembersInjector.injectMembers(shapeUtil);
  }

  @Override
  public void inject(RequestIdTask requestIdTask) {
    requestIdTaskMembersInjector.injectMembers(requestIdTask);
  }

  @Override
  public void inject(ManageSupProfileCall manageSupProfileCall) {
    manageSupProfileCallMembersInjector.injectMembers(manageSupProfileCall);
  }

  /**
   * No-op: nothing here injects DateUtil fields, and each DateUtil_Factory passed to the callbacks
   * stands on its own.
   */
  @Override
  public void inject(DateUtil dateUtil) {
    MembersInjectors.<DateUtil>noOp().injectMembers(dateUtil);
  }

  /**
   * Collects the one module the component needs. Each build() call creates a new component with
   * its own scoped instances, so two components built from the same module each get their own
   * DoubleCheck wrappers and their own Store.
   */
  public static final class Builder {
    /**
     * Stays null until appModule() is called; build() refuses to continue while it is null.
     */
    private AppModule appModule;

    /**
     * Private, so DaggerAppComponent.builder() is the only way to get a Builder.
     */
    private Builder() {}

    /**
     * Fails fast with IllegalStateException when no module was set; for example, builder().build()
     * throws before any provider is created. Otherwise the constructor runs both initialize
     * methods and returns a fully wired component.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException right away for a null module, so a
     * null can never reach build(). Calling this twice keeps only the later module, and the
     * Builder is returned for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
