/*
 * Declares the single dependency graph built from AppModule. The component is annotated
 * @Singleton, so each @Singleton provider in AppModule, such as the store and the Handler, yields
 * one shared instance per component instance. All parts must therefore use one built component to
 * see the same store. Apart from context(), every method is a members-injector: the caller passes
 * an object it created itself, and Dagger fills that object's @Inject-annotated fields and methods
 * from the module's bindings.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.helperlib.impl.AidlVersion;
import com.valsaro.tmoid.helperlib.impl.HelperLibraryImpl;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestManager;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestWorker;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.configuration.ConfiguratorActivity;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthenticationActivity;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.GetAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ManageSupProfileCall;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.NalAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.SilentAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasAuthenticateTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasProxyApi;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegActivity;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient;
import com.valsaro.tmoid.sdk.impl.inbound.bio.DorroTro;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatAkaTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatEnrichmentTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmIdService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall;
import com.valsaro.tmoid.sdk.impl.inbound.dat.LteCaller;
import com.valsaro.tmoid.sdk.impl.inbound.dat.PublicKeyTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RequestIdTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.HttpClientLte;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutCall;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NaLoginTaskCallback;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalLoginTaskCallbackConsumer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallback;
import com.valsaro.tmoid.sdk.impl.inbound.nal.SilentLoginTaskCallbackConsumer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.LoginAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.NalLoginAuthCodeTaskCallBack;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewClient;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.ProfileViewActivity;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitTask;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileCallback;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTask;
import com.valsaro.tmoid.sdk.impl.push.PushMessageTask;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppReducer;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.AsdkDeviceBootListener;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil;
import com.valsaro.tmoid.sdk.impl.util.InternetChangeListener;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.Prefs;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinnerSettings;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

  /**
   * Provision method that returns the context held by AppModule, which is the application context
   * rather than the one passed to the module's constructor.
   */
  Context context();

  /**
   * Injection follows the parameter's declared type. Members declared only in a subclass of the
   * argument are not filled, so a subclass needs its own inject method.
   */
  void inject(AgentImpl agentImpl);

  void inject(HttpClient httpClient);

  /**
   * These helper-package types are filled from the same graph, so they share the same singleton
   * store and Handler as the rest of the code.
   */
  void inject(HelperLibraryImpl helperLibraryImpl);

  void inject(APIResponse apiResponse);

  void inject(APIRequest apiRequest);

  /**
   * Injected fields exist only after this call returns. Code that reads them before the caller
   * injects the object, for example from its own constructor, finds them unset.
   */
  void inject(SilentLoginTaskCallback silentLoginTaskCallback);

  void inject(SilentLoginTaskCallbackConsumer silentLoginTaskCallbackConsumer);

  void inject(NaLoginTaskCallback naLoginTaskCallback);

  void inject(NalLoginTaskCallbackConsumer nalLoginTaskCallbackConsumer);

  void inject(AgentServiceConnection agentServiceConnection);

  void inject(NetworkUtils networkUtils);

  /**
   * AccessTokenPersister creates its Prefs directly with new. This method therefore affects only
   * Prefs instances whose owner passes them here.
   */
  void inject(Prefs prefs);

  void inject(LoginTask loginTask);

  void inject(ManageConnectivityTask manageConnectivityTask);

  /**
   * Agent and AgentImpl have separate injectors. Java picks the overload at compile time from the
   * static type at the call site, so the declared type of the variable decides which members get
   * filled.
   */
  void inject(Agent agent);

  void inject(GetDatCall getDatCall);

  void inject(IAMAgentStateHolder iamAgentStateHolder);

  void inject(InternetChangeListener internetChangeListener);

  void inject(RegisterBioDialog registerBioDialog);

  void inject(AuthenticateBioDialog authenticateBioDialog);

  void inject(LoginAuthCodeTask loginAuthCodeTask);

  void inject(GetAuthCodeTask getAuthCodeTask);

  void inject(SsoManager ssoManager);

  void inject(LoginStateHandler loginStateHandler);

  void inject(AsyncCallRunner asyncCallRunner);

  void inject(DatReleaseSchedule datReleaseSchedule);

  void inject(LteCaller lteCaller);

  void inject(PublicKeyTask publicKeyTask);

  void inject(SecureStorage secureStorage);

  void inject(ActionCreator actionCreator);

  void inject(DatAkaTokenTask datAkaTokenTask);

  void inject(DatTokenTask datTokenTask);

  void inject(MsisdnTask msisdnTask);

  void inject(SitTask sitTask);

  void inject(DatEnrichmentTask datEnrichmentTask);

  void inject(RequestIdTask requestIdTask);

  void inject(RemTask remTask);

  void inject(LogoutTask logoutTask);

  void inject(ManagePushTokenTask managePushTokenTask);

  void inject(SimChangeReceiver simChangeReceiver);

  void inject(NalAuthCodeCallback nalAuthCodeCallback);

  void inject(LogoutCall logoutCall);

  void inject(RatCall ratCall);

  void inject(MsisdnCall msisdnCall);

  void inject(ManagePushTokenCall managePushTokenCall);

  void inject(SitCall sitCall);

  void inject(AkaTokenCall akaTokenCall);

  void inject(ManageConnectivityCall manageConnectivityCall);

  void inject(RemActionFactory remActionFactory);

  void inject(AsdkDeviceBootListener asdkDeviceBootListener);

  void inject(NalActivity nalActivity);

  void inject(BasDeregisterTask basDeregisterTask);

  void inject(BasRegisterTask basRegisterTask);

  void inject(BasAuthenticateTask basAuthenticateTask);

  void inject(GetProfileTask getProfileTask);

  void inject(PushMessageTask pushMessageTask);

  void inject(ManageSupProfileCall manageSupProfileCall);

  void inject(NalPresenter nalPresenter);

  void inject(ShapeUtil shapeUtil);

  void inject(SendEmailTask sendEmailTask);

  void inject(AidlVersion aidlVersion);

  void inject(SitRequestManager sitRequestManager);

  void inject(SitRequestWorker sitRequestWorker);

  void inject(AgentService agentService);

  void inject(ConfiguratorActivity configuratorActivity);

  void inject(AuthenticationActivity authenticationActivity);

  void inject(SilentAuthCodeCallback silentAuthCodeCallback);

  void inject(AuthenticateBioCall authenticateBioCall);

  void inject(BasDeregisterCall basDeregisterCall);

  void inject(BasProxyApi basProxyApi);

  void inject(BasRegActivity basRegActivity);

  void inject(DorroTro dorroTro);

  void inject(RegisterBioCall registerBioCall);

  void inject(FcmIdService fcmIdService);

  void inject(FcmService fcmService);

  void inject(HttpClientLte httpClientLte);

  void inject(NalLoginAuthCodeTaskCallBack nalLoginAuthCodeTaskCallBack);

  void inject(IAMWebPresenter iamWebPresenter);

  void inject(IAMWebViewActivity iamWebViewActivity);

  void inject(IAMWebViewClient iamWebViewClient);

  void inject(ProfileViewActivity profileViewActivity);

  void inject(AkaTokenTask akaTokenTask);

  void inject(GetProfileCallback getProfileCallback);

  void inject(AuthUtil authUtil);

  void inject(IAMHttpUtils iamHttpUtils);

  void inject(AppReducer appReducer);

  void inject(AndroidUtils androidUtils);

  void inject(DateUtil dateUtil);

  void inject(EnvironmentUtil environmentUtil);

  void inject(ProgressSpinnerSettings progressSpinnerSettings);

  void inject(RxUtils rxUtils);

}
