/*
 * Supplies the shared objects for the dependency graph, chiefly one store whose starting state is
 * rebuilt from preferences. The constructor creates the persisters, then builds the initial State
 * by calling the provide methods directly. Several of those methods cache what the persisters
 * read, so the initial state and later injections share the same token, auth code, user info, DAT
 * info and UUID objects. provideStore puts the same persister instances into the middleware chain
 * after a logger, so the objects that loaded the starting state also see dispatched actions.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.ImmutableNalOverride;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.UserCustomDetails;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.AppReducer;
import com.valsaro.tmoid.sdk.impl.store.AppToWeb;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.ImmutableAppToWeb;
import com.valsaro.tmoid.sdk.impl.store.ImmutableSitInfo;
import com.valsaro.tmoid.sdk.impl.store.ImmutableState;
import com.valsaro.tmoid.sdk.impl.store.SitInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Logger;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
  private Context context;
  private Store<AppAction, State> store;
  private AccessToken accessToken;
  private AccessTokenPersister accessTokenPersister;
  private AuthCode authCode;
  private AuthCodePersister authCodePersister;
  private UserInfo userInfo;
  private UserInfoPersister userInfoPersister;
  private DatInfo datInfo;
  private DatInfoPersister datInfoPersister;
  private AppToWeb appToWeb;
  private NetworkTimeUtil networkTimeUtil;
  private State state;
  private String previousTokenResponse;
  private PrimaryUserTokenPersister primaryUserTokenPersister;
  private PrimaryUserCodePersister primaryUserCodePersister;
  private String uuidInfo;
  private UUIDInfoPersister uuidInfoPersister;

  private SharedPreferences sharedPreferences;

  /**
   * Order matters here. The context field must be set and the persisters created before
   * provideAppState runs, because it opens shared preferences through context and reaches the
   * persisters through the provide methods. The persisters receive the context as passed, while
   * the module itself keeps only the application context.
   */
  public AppModule(Context context) {
    this.context = context.getApplicationContext();
    this.accessTokenPersister = new AccessTokenPersister(context);
    this.authCodePersister = new AuthCodePersister(context);
    this.userInfoPersister = new UserInfoPersister(context);
    this.datInfoPersister = new DatInfoPersister(context);
    this.primaryUserTokenPersister = new PrimaryUserTokenPersister(context);
    this.primaryUserCodePersister = new PrimaryUserCodePersister(context);
    this.uuidInfoPersister = new UUIDInfoPersister(context);
    this.state = provideAppState();
    this.networkTimeUtil = new NetworkTimeUtil(context);
  }

  /**
   * This provider has no scope, so every State request through the graph builds a new
   * ImmutableState. The cached fields keep token, auth code, user info, DAT info and UUID
   * identical across builds. The primary-user responses are re-read from their persisters, and the
   * REM transaction gets a fresh sdkId. The DAT attempt count comes from the private preferences
   * file named after the package and defaults to 0.
   */
  @Provides
  State provideAppState() {
    sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
    return ImmutableState.builder()
            .lastAction(AppAction.Actions.INIT)
            .loginState(LoginState.UNKNOWN)
            .currentLoginAttempt(LoginAttemptUser.UNKNOWN)
            .isAgentConnected(false)
            .serviceContext(context)
            .accessToken(provideAccessToken())
            .authCode(provideAuthCode())
            .remTransaction(provideRemTransaction())
            .userInfo(provideUserInfo())
            .userInfoNotMe(provideUserInfo())
            .datInfo(provideDatInfo())
            .nalOverride(provideNalOverride())
            .sitInfo(provideSitInfo())
            .appToWeb(provideAppToWeb())
            .isMasterApp(false)
            .isAuthCode(false)
            .deviceId("")
            .progressClearBackground(false)
            .removeProgressSpinner(false)
            .previousTokenResponse(providePrimaryUserTokenResponse())
            .previousCodeResponse(providePrimaryUserCodeResponse())
            .countOfAttemptedDat(sharedPreferences.getInt("TMO_ID_SDK_DAT_ATTEMPTS", 0))
            .optionalMsisdn(false)
            .akaOff(true)
            .shapeEnable(false)
            .UUID(provideUUID())
            .build();
  }

  @Provides
  @Singleton
  Context provideApplicationContext() {
    return context;
  }

  @Provides
  @Singleton
  public Store<AppAction, State> provideStore() {
    List<Store.Reducer<AppAction, State>> reducers = new ArrayList<>();
    // The store starts from the state built in the constructor, not from a new provideAppState
    // call. AppReducer is given an empty reducer list. Logger is first in the middleware array,
    // ahead of the persisters.
    store = new Store<AppAction, State>(new AppReducer(reducers), state, new Store.Middleware[]{new Logger<AppAction, State>("Tmoid Sdk"),
            accessTokenPersister, authCodePersister, userInfoPersister, primaryUserTokenPersister,primaryUserCodePersister,datInfoPersister,uuidInfoPersister});
    return store;
  }

  @Provides
  @Singleton
  public Handler provideHandler() {
    // Handler's no-argument constructor binds to the looper of the calling thread and throws on a
    // thread without one. Because the binding is a singleton, the thread that first requests it
    // decides the looper for the whole graph.
    return new Handler();
  }

  @Provides
  @Singleton
  public AccessToken provideAccessToken() {
    // The value is read lazily once, and the constructor's provideAppState call does that first
    // read. Later requests get the token as it stood in preferences at construction, not any value
    // saved since. The auth code, user info and DAT info providers below follow the same pattern.
    if (accessToken == null) {
      accessToken = accessTokenPersister.fetchAccessToken();
    }
    return accessToken;
  }

  @Provides
  @Singleton
  public AuthCode provideAuthCode() {
    if (authCode == null) {
      authCode = authCodePersister.fetchAuthCode();
    }
    return authCode;
  }

  @Provides
  @Singleton
  public String providePrimaryUserTokenResponse() {

    // This provider has no cache field, so each direct call reads from the persister again.
    return primaryUserTokenPersister.fetchAccessToken();

  }

  @Provides
  @Singleton
  public String providePrimaryUserCodeResponse() {

    return primaryUserCodePersister.fetchAuthCode();

  }
  @Provides
  @Singleton
  public UserInfo provideUserInfo() {
    if (userInfo == null) {
      userInfo = userInfoPersister.fetchUserInfo();
    }
    return userInfo;
  }

  @Provides
  @Singleton
  public RemTransaction provideRemTransaction() {
    // sdkId is a new random UUID on every call. The REM transaction in the initial state and one
    // obtained through the graph therefore carry different ids.
    return ImmutableRemTransaction.builder()
            .sdkId(UUID.randomUUID().toString())
            .userId("")
            .clientId("")
            .transactionId("")
            .initiatingAction("")
            .startTime(0L)
            .endTime(0L)
            .ssoTtlRemaining("")
            .networkType("")
            .userJwt("")
            .userScope("")
            .userEntitlement("")
            .status("")
            .errorCode("")
            .errorDescription("")
            .actions(new ArrayList<>())
            .build();
  }

  @Provides
  @Singleton
  public DatInfo provideDatInfo() {
    if (datInfo == null) {
      datInfo = datInfoPersister.fetchDatInfo();
    }
    return datInfo;
  }

  @Provides
  @Singleton
  public NalOverride provideNalOverride() {
    return ImmutableNalOverride.builder()
            .showKLMI(true)
            .showUserId(false)
            .showDefaultReturnHeaderImage(true)
            .showDefaultReturnHeaderText(true)
            .showNotMe(true)
            .showGetTmoidButton(false)
            .showBackButton(false)
            .userCustomDetails(new UserCustomDetails(null,null,null,"",false,null))
            .build();
  }

  @Provides
  @Singleton
  public AppToWeb provideAppToWeb() {
    return ImmutableAppToWeb.builder()
            .isAppToWeb(false)
            .redirectUri("https://localhost")
            .build();
  }

  @Provides
  @Singleton
  public SitInfo provideSitInfo() {
    return ImmutableSitInfo.builder()
            .akaToken("")
            .msisdn("")
            .appToken("")
            .fingerprint("")
            .build();
  }

  @Provides
  @Singleton
  public NetworkTimeUtil providesNetworkTimeUtil() {
    // Returns the instance made in the constructor rather than building one.
    return networkTimeUtil;
  }

  @Provides
  @Singleton
  public String provideUUID() {
    // Same lazy caching as provideAccessToken. The value is fixed after the constructor's first
    // read.
    if(uuidInfo == null) {
      uuidInfo = uuidInfoPersister.fetchUUID();
    }
    return uuidInfo;
  }

}
