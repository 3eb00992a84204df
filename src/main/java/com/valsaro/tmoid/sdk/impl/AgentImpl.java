/*
 * Implements the agent that apps call to get device authentication tokens (DATs), register and
 * authenticate with biometrics, request access tokens and auth codes, change environment and
 * language, and reach the bound helper service. Most asynchronous methods build a call object and
 * attach a Consumer that sends the RunnerResponse to the caller's success or error listener and
 * then to reportRem. They then queue the call on the injected AsyncCallRunner and return it for
 * cancelling. All state is read through store.getState() and written through actionCreator. A
 * store subscriber sends a bio-changed email when a REM transaction ends. The synchronous
 * helper-service methods at the end call the bound library directly, and disconnect releases the
 * store subscription and Rx work.
 */
package com.valsaro.tmoid.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.helperlib.impl.WebRequest;
import com.valsaro.tmoid.helperlib.impl.exception.AgentConnectionException;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.impl.exception.InvalidArgumentException;
import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.AgentServiceConnectionMode;
import com.valsaro.tmoid.sdk.AsyncCall;
import com.valsaro.tmoid.sdk.CodeTokenDetails;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ManageSupProfileCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioCall;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.AlreadyHaveDatException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NoSessionException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall;
import com.valsaro.tmoid.sdk.impl.inbound.dat.KeyPairHelper;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.AsdkLocale;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.TMOIDSecondFactorAuthType;
import com.valsaro.tmoid.sdk.impl.inbound.logout.LogoutCall;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManageConnectivityTask;
import com.valsaro.tmoid.sdk.impl.inbound.sit.ManagePushTokenCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.MsisdnCall;
import com.valsaro.tmoid.sdk.impl.inbound.sit.SitCall;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileCallback;
import com.valsaro.tmoid.sdk.impl.outbound.profile.GetProfileTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.UnSupportedUserException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.AppToWeb;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.ImmutableUserInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscriber;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscription;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.Environment;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RunTimeVariables;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.internal.Preconditions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.HttpURLConnection;
import java.security.KeyPair;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import timber.log.Timber;

/**
 * The injected fields stay null until the constructor calls inject. Field initializers such as
 * runSendEmail and subscriber run earlier, but they only touch injected fields inside methods that
 * are called later, so they are safe to declare here.
 */
public class AgentImpl implements Agent {

    /**
     * The application-side context used for the preferences file, the device key pair,
     * ConnectionSdk initialisation, starting the browser in openWebview and building RemTask.
     */
    @Inject
    Context context;
    /**
     * The single state holder. Reads go through getState(), writes go through actionCreator, and
     * the subscriber below is notified of each change until disconnect unsubscribes it.
     */
    @Inject
    Store<AppAction, State> store;
    @Inject
    ActionCreator actionCreator;
    @Inject
    EnvironmentUtil environmentUtil;
    @Inject
    AuthCodeSerializer authCodeSerializer;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    @Inject
    RemActionFactory remActionFactory;
    /**
     * Supplies a fresh RemTransaction template each time setBioEnabled has to open a new REM
     * transaction.
     */
    @Inject Provider<RemTransaction> remTxProvider;
    /**
     * Used by updateDatToken to log out the SSO session when the device id has changed before a
     * new DAT is fetched.
     */
    @Inject
    SsoManager ssoManager;
    @Inject
    AndroidUtils androidUtils;
    @Inject
    NetworkUtils networkUtils;
    /**
     * The shared queue that every call object built in this class is added to; cancelAll clears
     * it.
     */
    @Inject
    AsyncCallRunner asyncCallRunner;
    @Inject
    NetworkTimeUtil networkTimeUtil;
    @Inject
    IAMHttpUtils iamHttpUtils;
    @Inject
    RxUtils rxUtils;
    public static final String FIRST_TIME_LOAD_KEY = "first.time.load";
    /**
     * Taken from iamAgentStateHolder once in the constructor. setAppLanguage and clearUserInfo
     * write back to this same object, and the calls built here receive it.
     */
    private Configuration configuration;
    /**
     * Holds the fire-and-forget Rx subscriptions for the email, profile and REM uploads so that
     * disconnect can clear them together.
     */
    private CompositeDisposable disposable;
    /**
     * Returned by store.subscribe in the constructor and released in disconnect. After that, state
     * changes no longer reach the subscriber.
     */
    private Subscription subscription;
    /**
     * Holds the background DAT refresh that updateDatToken starts. Its own listeners reset it to
     * null, and disconnect cancels it if it is still set.
     */
    private AsyncCall getDatCall;
    /**
     * The source of the helper library used by the SIT, AKA token, push-token, MSISDN and
     * connectivity methods.
     */
    private AgentServiceConnection agentServiceConnection;
    /**
     * Counts the email and REM uploads in flight. It rises before each subscribe and falls in
     * doOnNext. Because onErrorReturn turns failures into a value, failed uploads also bring it
     * down.
     */
    private int idleCounter;

    /**
     * A private preferences file named after the package. The editor is created once and reused
     * for each write of the DAT attempt count.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private final String OAUTH_PARAMS_KEY = "oauth.params";
    private boolean lock = false;

    /* Runnable and Handler for sending the bio-changed email */
    private Handler handler;
    /**
     * Sends the bio-changed email, then clears both email flags so a later REM_TRANS_END does not
     * send it again. The subscriber may post this runnable more than once from background threads.
     * removeCallbacks drops the copies still queued, so only one send happens per batch.
     */
    Runnable runSendEmail = new Runnable() {
        @Override
        public void run() {
            Timber.d("runSendEmail: ");
            handler.removeCallbacks(this);

            UserInfo ui = store.getState().userInfo();
            // Builds the email user from the stored transaction id, user id and client id, with
            // the remaining constructor arguments left empty.
            IAMUser iamUser = new IAMUser(ui.transId(), ui.userId(), "", false, ui.clientId(), new HashMap<String, String>());

            final SendEmailTask sendEmailTask = new SendEmailTask(iamUser, configuration);
            // The send is recorded as a REM action, with the task's URL, before the request
            // starts, so it is part of the current transaction even if the request fails.
            actionCreator.remAction(remActionFactory.getRemActionSender("NSE_send", sendEmailTask.getUrl(), null));

            // Counted before subscribing, so isIdle is false from this point until the request
            // emits.
            incIdle();
            disposable.add(sendEmailTask.createRunnerResponseObservable()
              .subscribeOn(rxUtils.getDefaultNetworkScheduler())
              .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                  @Override
                  public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                      Timber.e("agent send email error: " + throwable.getMessage());
                      return RunnerResponse.error(new AgentException(throwable));
                  }
              })
              .doOnNext(new Consumer<RunnerResponse<String>>() {
                  @Override
                  public void accept(@io.reactivex.annotations.NonNull RunnerResponse<String> response) throws Exception {
                      decIdle();
                  }
              })
              .subscribe());

            // The flags are cleared right after the request is started, not when it succeeds, so a
            // failed send is not retried by the subscriber.
            actionCreator.setNeedsBioChangedEmail(false);
            actionCreator.setBioUpdateEmail(false);
        }
    };


    /**
     * Injection has to come first because every later line reads injected fields. Once subscribed,
     * the store notifies the subscriber from here until disconnect.
     */
    public AgentImpl(AgentServiceConnection agentServiceConnection) {
        Injection.instance().getComponent().inject(this);
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.agentServiceConnection = agentServiceConnection;
        // new Handler() binds to the Looper of the thread that runs this constructor. Posts from
        // the subscriber therefore run runSendEmail on that thread, and that thread must have a
        // Looper.
        handler = new Handler();
        configuration = iamAgentStateHolder.getConfiguration();
        subscription = store.subscribe(subscriber);
        disposable = new CompositeDisposable();
        idleCounter = 0;
    }

    /**
     * The upper bound, in milliseconds, for the timeOut argument of the timed getDatSilent. Both 0
     * and 60000 are accepted.
     */
    private long MAX_TIMOUT = 60000;

    /**
     * Delegates with a null Activity. The same null checks run again in the delegate, but doing
     * them here fails fast before any state is read.
     */
    public AsyncCall getDat(@io.reactivex.annotations.NonNull DatType datType,
                            boolean forceFetch,
                            final @io.reactivex.annotations.NonNull DatListener datListener,
                            final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                            final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        Preconditions.checkNotNull(datType);
        Preconditions.checkNotNull(datListener);
        return getDat(null, datType, forceFetch, datListener, errorListener, remListener);
    }

    /**
     * Decides between starting a new DAT fetch and returning the stored DAT at once. A fetch
     * always increments and saves the attempt count first. The returned call is null whenever no
     * fetch was started, so callers must handle a null return.
     */
    @Override
    public AsyncCall getDat(Activity activity,
            @io.reactivex.annotations.NonNull DatType datType,
            boolean forceFetch,
            final @io.reactivex.annotations.NonNull DatListener datListener,
            final @io.reactivex.annotations.NonNull ErrorListener errorListener,
            final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        Preconditions.checkNotNull(datType);
        Preconditions.checkNotNull(datListener);

        GetDatCall call;
        // A fetch starts when the stored DAT is expired or missing, or when fewer than 4 attempts
        // have been counted and enrichedDat() is false. With a valid DAT, a count of 2 and
        // enrichedDat() false, the count becomes 3 and a fetch runs. With a count of 4, or with
        // enrichedDat() true, the stored DAT is returned instead.
        if( !(!store.getState().datInfo().isExpired() && this.getCurrentDat() != null) || (this.store.getState().countOfAttemptedDat() < 4 && !networkUtils.enrichedDat())) {

            // The count is raised before the call is queued, so it grows with every started fetch,
            // whether or not that fetch succeeds.
            int counter = store.getState().countOfAttemptedDat() + 1;
            actionCreator.setCountOfAttemptedDat(counter);
            // The value saved is read back from the store after the update. commit writes the
            // preference synchronously before the fetch is queued.
            editor.putInt("TMO_ID_SDK_DAT_ATTEMPTS", store.getState().countOfAttemptedDat());
            editor.commit();

            call = new GetDatCall(activity, DatType.AKAdat, forceFetch);
            // On success, the DAT string goes to datListener together with the device key pair
            // read through KeyPairHelper. If the key pair cannot be read, the caller gets an
            // AgentException even though the DAT arrived. reportRem runs after either outcome.
            call.setConsumer(new Consumer<RunnerResponse<String>>() {
                @Override
                public void accept(RunnerResponse response) {
                    if (response.isSuccess()) {
                        try {
                            KeyPairHelper kph = new KeyPairHelper();
                            KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));
                            Timber.i("SUCCESS CALLBACK DatType=%s",store.getState().datInfo().datType().toString());
                            datListener.onSuccess((String)response.getResult(), kp);
                        } catch (CryptoException e) {
                            errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                            Timber.e("GetDat error: failed to fetch DH key pair: " + e.getErrorDescription());
                        }
                    } else {
                        errorListener.onError(response.getError());
                        Timber.e("GetDat error: " + response.getError());
                    }

                    reportRem(remListener, response);
                }
            });

            // Queued on the shared runner, which delivers the response to the consumer above. The
            // same object is returned so the caller can cancel it.
            asyncCallRunner.add(call);
        }else{
            // Reached only when a stored DAT exists, is unexpired, and either 4 attempts are used
            // up or enrichedDat() is true. No request is made, null is returned and no REM is
            // reported. The caller gets the stored DAT through onSuccess and then an
            // AlreadyHaveDatException through onError, so both listeners fire.
            call = null;
            if(this.getCurrentDat() != null) {
                try {
                    KeyPairHelper kph = new KeyPairHelper();
                    KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));

                    datListener.onSuccess(this.getCurrentDat(), kp);
                    errorListener.onError(new AlreadyHaveDatException("Attempting to get a DAT on WIFI and already have a DAT."));
                    Timber.e("agent GetDatError: Attempting to get a DAT on WIFI and already have a DAT.");
                } catch (CryptoException e) {
                    errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                    Timber.e("agent GetDatError: Failed to fetch DH key pair" + e.getErrorDescription());
                }
            }
        }
        return call;
    }

    /**
     * Uses the same fetch decision as getDat, but builds the call with no Activity and an extra
     * false flag. A null context goes to errorListener rather than throwing. The context parameter
     * shadows the injected field, so the callback reads the key pair with the caller's context.
     */
    @Override
    public AsyncCall getDatSilent( @io.reactivex.annotations.NonNull Context context,
                            DatType datType, boolean forceFetch, final @io.reactivex.annotations.NonNull DatListener datListener,
                            final ErrorListener errorListener, final RemListener remListener)
    {
        Preconditions.checkNotNull(datType);
        Preconditions.checkNotNull(datListener);

        GetDatCall call;
        // Checked after the Preconditions, so a null datType or datListener still throws first.
        // errorListener has to be non-null for this branch to report anything.
        if(context == null) {
            errorListener.onError(new AgentException("Context Cannot be NULL "));
            Timber.e("agent get DAT silent, Context is null");
            call = null;
        } else if( !(!store.getState().datInfo().isExpired() && this.getCurrentDat() != null) || (this.store.getState().countOfAttemptedDat() < 4 && !networkUtils.enrichedDat())) {

            int counter = store.getState().countOfAttemptedDat() + 1;
            actionCreator.setCountOfAttemptedDat(counter);
            editor.putInt("TMO_ID_SDK_DAT_ATTEMPTS", store.getState().countOfAttemptedDat());
            editor.commit();

            call = new GetDatCall(null, DatType.AKAdat, forceFetch, false);
            call.setConsumer(new Consumer<RunnerResponse<String>>() {
                @Override
                public void accept(RunnerResponse response) {
                    if (response.isSuccess()) {
                        try {
                            KeyPairHelper kph = new KeyPairHelper();
                            KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));
                            Timber.i("SUCCESS CALLBACK DatType=%s", store.getState().datInfo().datType().toString());
                            datListener.onSuccess((String) response.getResult(), kp);
                        } catch (CryptoException e) {
                            errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                            Timber.e("agent get DAT silent: failed to fetch DH key pair: " + e.getErrorDescription());
                        }
                    } else {
                        errorListener.onError(response.getError());
                        // For a failed response, the log line reads getErrorDescription from the
                        // response error.
                        Timber.e("agent get DAT silent error: " + response.getError().getErrorDescription());
                    }

                    reportRem(remListener, response);
                }
            });

            asyncCallRunner.add(call);
        }else{
            // As in getDat, the stored DAT goes to onSuccess and then an AlreadyHaveDatException
            // goes to onError, with null returned and no REM reported.
            call = null;
            if(this.getCurrentDat() != null) {
                try {
                    KeyPairHelper kph = new KeyPairHelper();
                    KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));

                    datListener.onSuccess(this.getCurrentDat(), kp);
                    errorListener.onError(new AlreadyHaveDatException("Attempting to get a DAT on WIFI and already have a DAT."));
                    Timber.e("agent get DAT silent: Attempting to get a DAT on WIFI and already have a DAT.");
                } catch (CryptoException e) {
                    errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                    Timber.e("agent get DAT error: failed to fetch DH key pair: " + e.getErrorDescription());
                }
            }
        }
        return call;
    }

    /**
     * Adds a timeOut range check to getDatSilent. Its refetch test also drops the enrichedDat()
     * term, so a fetch starts whenever fewer than 4 attempts have been counted, even when the
     * stored DAT is valid.
     */
    @Override
    public AsyncCall getDatSilent( @io.reactivex.annotations.NonNull Context context, @io.reactivex.annotations.NonNull long timeOut,
                                   DatType datType, boolean forceFetch, final @io.reactivex.annotations.NonNull DatListener datListener,
                                   final ErrorListener errorListener, final RemListener remListener)
    {
        Preconditions.checkNotNull(datType);
        Preconditions.checkNotNull(datListener);

        GetDatCall call;
        if(context == null) {
            errorListener.onError(new AgentException("Context Cannot be NULL "));
            Timber.e("agent get DAT silent, Context is null");
            call = null;
        } else {
            // The range is inclusive: 0 and 60000 pass, while -1 or 60001 go to errorListener and
            // no call is created. Note that the attempt count is not raised in that case.
            if(timeOut < 0 || timeOut > MAX_TIMOUT) {
                errorListener.onError(new AgentException("TimeOut should be between 0ms to 60000ms."));
                Timber.e("agent get DAT silent, Timeout should be in between 0ms to 60000ms. "+timeOut);
                call = null;
            } else if( !(!store.getState().datInfo().isExpired() && this.getCurrentDat() != null) || (this.store.getState().countOfAttemptedDat() < 4)) {

                int counter = store.getState().countOfAttemptedDat() + 1;
                actionCreator.setCountOfAttemptedDat(counter);
                editor.putInt("TMO_ID_SDK_DAT_ATTEMPTS", store.getState().countOfAttemptedDat());
                editor.commit();

                call = new GetDatCall(null, DatType.AKAdat, forceFetch, false);
                call.setConsumer(new Consumer<RunnerResponse<String>>() {
                    @Override
                    public void accept(RunnerResponse response) {
                        if (response.isSuccess()) {
                            try {
                                KeyPairHelper kph = new KeyPairHelper();
                                KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));
                                Timber.i("SUCCESS CALLBACK DatType=%s", store.getState().datInfo().datType().toString());
                                datListener.onSuccess((String) response.getResult(), kp);
                            } catch (CryptoException e) {
                                errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                                Timber.e("agent get DAT silent, failed to fetch DH key pair: " + e.getErrorDescription());
                            }
                        } else {
                            errorListener.onError(response.getError());
                            Timber.e("agent get DAT silent error: " + response.getError().getErrorDescription());
                        }

                        reportRem(remListener, response);
                    }
                });

                asyncCallRunner.add(call);
            }else{
                call = null;
                if(this.getCurrentDat() != null) {
                    try {
                        KeyPairHelper kph = new KeyPairHelper();
                        KeyPair kp = new KeyPair(kph.getDevicePublickKey(context), kph.getDevicePrivatekKey(context));

                        datListener.onSuccess(this.getCurrentDat(), kp);
                        errorListener.onError(new AlreadyHaveDatException("Attempting to get a DAT on WIFI and already have a DAT."));
                        Timber.e("agent get DAT silent, Attempting to get a DAT on WIFI and already have a DAT.");
                    } catch (CryptoException e) {
                        errorListener.onError(new AgentException("failed to fetch DH key pair", e));
                        Timber.e("agent get DAT silent, Failed to fetch DH key pair: " + e.getErrorDescription());
                    }
                }
            }
        }
        return call;
    }

    /**
     * Cancels only the background DAT refresh. Other calls on the runner stay queued unless
     * cancelAll is used. clear disposes the in-flight uploads, so their decIdle no longer runs.
     * Unlike dispose, clear leaves the container open to new additions.
     */
    public void disconnect() {
        if(getDatCall != null){
            getDatCall.cancel();
        }
        subscription.unsubscribe();
        disposable.clear();
    }

    /**
     * Runs LogoutCall with the configuration taken at construction. remListener may be null
     * because reportRem skips a null listener.
     */
    @Override
    public AsyncCall logout( final @io.reactivex.annotations.NonNull SuccessListener successListener,
                             final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                             final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        Preconditions.checkNotNull(successListener);
        Preconditions.checkNotNull(errorListener);

        LogoutCall logoutCall = new LogoutCall(configuration);
        logoutCall.setConsumer(new Consumer<RunnerResponse<String>>() {
            @Override
            public void accept(RunnerResponse<String> response) {
                if (response.isSuccess()) {
                    successListener.onSuccess();
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent logout error: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(logoutCall);
        return logoutCall;
    }


    public AgentServiceConnectionMode getConnectionMode() {
        return agentServiceConnection.getConnectionMode();
    }

    /**
     * A success counts only when the stored auth code's status is not "203". A "203" is treated as
     * an unsupported user: the browser opens at the stored redirect URI with msisdn and userId
     * appended, and errorListener gets an UnSupportedUserException. A successful result that is
     * not an AccessToken calls no listener.
     */
    @Override
    public AsyncCall registerBio(@io.reactivex.annotations.NonNull final Activity activity,
                                 @io.reactivex.annotations.NonNull final Map<String, String> oauthRequestParameters,
                                 final @io.reactivex.annotations.NonNull TokenListener tokenListener,
                                 final ErrorListener errorListener,
                                 final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(oauthRequestParameters);
        Preconditions.checkNotNull(tokenListener);

        RegisterBioCall task = new RegisterBioCall(activity, oauthRequestParameters, tokenListener, errorListener, remListener);

        task.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>() {
            @Override
            public void accept(RunnerResponse<CodeTokenDetails> response) {
                if(response.isSuccess() && !store.getState().authCode().statusCode().equals("203"))
                {
                    if(response.getResult() instanceof AccessToken) {
                        AccessToken accessToken = (AccessToken) response.getResult();
                        tokenListener.onSuccess(accessToken);
                    }
                } else if(errorListener != null) {
                    if (response.getError() != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent register bio error: " + response.getError().getErrorDescription());
                    } else if(store.getState().authCode().statusCode().equals("203")) {
                        String url  = null;
                        if(store.getState().authCode().userInput() != null)
                        {
                            // The parts are joined as they are. For a redirect URI R, MSISDN
                            // 5551234 and uuid U, the result is R&msisdn=5551234&userId=U, so R
                            // has to already carry a query string for the separator to fit. When
                            // no user input is stored, the MSISDN comes from the login_hint
                            // request parameter.
                            url = store.getState().authCode().redirectUri() + "&msisdn=" + store.getState().authCode().userInput().getMsisdn() + "&userId=" + store.getState().authCode().uuid();
                        } else {
                            url = store.getState().authCode().redirectUri() + "&msisdn=" + oauthRequestParameters.get("login_hint") + "&userId=" + store.getState().authCode().uuid();
                        }
                        openWebview(url);
                        errorListener.onError(new UnSupportedUserException("Unsupported User"));
                        Timber.e("agent register bio unsupported user");
                    } else {
                        errorListener.onError(new AgentException("Unknown Error"));
                        Timber.e("agent register bio Unknown error");
                    }
                }
                // The auth-code flag is cleared after every response, whether it succeeded or
                // failed.
                actionCreator.setIsAuthCode(false);
                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(task);
        return task;
    }

    /**
     * Marks the store as expecting an auth code before the call is queued, and clears the mark
     * first thing in the callback. There is no "203" handling: any successful result is cast
     * directly to AuthCode.
     */
    @Override
    public AsyncCall registerBioAuthCode(@io.reactivex.annotations.NonNull final Activity activity,
                                         @io.reactivex.annotations.NonNull final Map<String, String> oauthRequestParameters,
                                         final @io.reactivex.annotations.NonNull AuthCodeListener authCodeListener,
                                         final ErrorListener errorListener,
                                         final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(oauthRequestParameters);
        Preconditions.checkNotNull(authCodeListener);
        actionCreator.setIsAuthCode(true);

        RegisterBioCall task = new RegisterBioCall(activity, oauthRequestParameters, authCodeListener, errorListener,remListener);

        task.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>() {
            @Override
            public void accept(RunnerResponse<CodeTokenDetails> response) {
                actionCreator.setIsAuthCode(false);

                if(response.isSuccess())
                {
                    AuthCode authCode = (AuthCode)response.getResult();
                    authCodeListener.onSuccess(authCode);
                } else if(errorListener != null) {
                    errorListener.onError(response.getError());
                    Timber.e("agent register bio error: " + response.getError().getErrorDescription());
                }

                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(task);
        return task;
    }

    /**
     * Follows the same response handling as registerBio, including the "203" unsupported-user
     * redirect, but runs AuthenticateBioCall. Its consumer is declared to throw, so an exception
     * raised by a listener leaves the consumer before setIsAuthCode and reportRem run.
     */
    @Override
    public AsyncCall authenticateBio(@io.reactivex.annotations.NonNull final Activity activity,
                                     @io.reactivex.annotations.NonNull final Map<String, String> oauthRequestParameters,
                                     final @io.reactivex.annotations.NonNull TokenListener tokenListener,
                                     final ErrorListener errorListener,
                                     final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(oauthRequestParameters);
        Preconditions.checkNotNull(tokenListener);

        AuthenticateBioCall task = new AuthenticateBioCall(activity, oauthRequestParameters, tokenListener, errorListener, remListener);

        task.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>(){
            @Override
            public void accept(RunnerResponse <CodeTokenDetails> response) throws Exception {
                if (response.isSuccess() && !store.getState().authCode().statusCode().equals("203")) {
                    if(response.getResult() instanceof AccessToken) {
                        AccessToken accessToken = (AccessToken) response.getResult();
                        tokenListener.onSuccess(accessToken);
                    }
                    Timber.v("token result received");
                } else if (errorListener != null) {
                    if (response.getError() != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent authenticate bio: " + response.getError().getErrorDescription());
                    } else if (store.getState().authCode().statusCode().equals("203")) {
                        String url = null;
                        if(store.getState().authCode().userInput() != null)
                        {
                            url = store.getState().authCode().redirectUri() + "&msisdn=" + store.getState().authCode().userInput().getMsisdn() + "&userId=" + store.getState().authCode().uuid();
                        } else {
                            url = store.getState().authCode().redirectUri() + "&msisdn=" + oauthRequestParameters.get("login_hint") + "&userId=" + store.getState().authCode().uuid();
                        }
                        openWebview(url);
                        errorListener.onError(new UnSupportedUserException("Unsupported User"));
                        Timber.e("agent authenticate bio, Unsupported User");
                    } else {
                        errorListener.onError(new AgentException("Unknown Error"));
                        Timber.e("agent authenticate bio, Unknown Error");
                    }
                }
                actionCreator.setIsAuthCode(false);
                reportRem(remListener, response);
            }
        });

        asyncCallRunner.add(task);
        return task;
    }

    /**
     * Follows the auth-code pattern of registerBioAuthCode. The flag is set before queueing and
     * cleared on entry to the callback, and a success is cast to AuthCode.
     */
    @Override
    public AsyncCall authenticateBioAuthCode(@io.reactivex.annotations.NonNull final Activity activity,
                                             @io.reactivex.annotations.NonNull final Map<String, String> oauthRequestParameters,
                                             final @io.reactivex.annotations.NonNull AuthCodeListener authCodeListener,
                                             final ErrorListener errorListener,
                                             final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(oauthRequestParameters);
        Preconditions.checkNotNull(authCodeListener);
        actionCreator.setIsAuthCode(true);

        AuthenticateBioCall task = new AuthenticateBioCall(activity, oauthRequestParameters,authCodeListener, errorListener, remListener);

        task.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>(){
            @Override
            public void accept(RunnerResponse <CodeTokenDetails> response) throws Exception {
                actionCreator.setIsAuthCode(false);

                if (response.isSuccess()) {
                    AuthCode authCode = (AuthCode)response.getResult();
                    authCodeListener.onSuccess(authCode);
                    Timber.d("token result received");
                } else if (errorListener != null) {
                    errorListener.onError(response.getError());
                    Timber.e("agent authenticate bio auth code error: " + response.getError().getErrorDescription());
                }
                reportRem(remListener, response);
            }
        });

        asyncCallRunner.add(task);
        return task;
    }

    /**
     * When app-to-web is active, the client id comes from the client_id query parameter of the
     * stored app-to-web redirect URI; otherwise it comes from the stored user info. A null userId
     * is sent as an empty string. updateDatToken may start a DAT refresh just before the RatCall
     * is queued, and nothing here waits for it.
     */
    @Override
    public AsyncCall requestAuthCode(@io.reactivex.annotations.NonNull final Activity activity,
                                     String userId,
                                     Map<String, String> oauthRequestParameters,
                                     final @io.reactivex.annotations.NonNull AuthCodeListener authCodeListener,
                                     final ErrorListener errorListener,
                                     final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(authCodeListener);
        actionCreator.setIsAuthCode(true);

        String clientId;
        if(store.getState().appToWeb().isAppToWeb()){
            // getQueryParameter returns null when the URI has no client_id, and that null is then
            // passed to the request.
            clientId = Uri.parse(store.getState().appToWeb().redirectUri()).getQueryParameter("client_id");
        }else {
            clientId = store.getState().userInfo().clientId();
        }

        final APINalRequest task = new APINalRequest(userId == null ? "" : userId,
                clientId,
                store.getState().userInfo().transId(),
                oauthRequestParameters);

        // Check to see if we have an expired DAT that needs to be updated
        updateDatToken(activity);

        lock = true;
        RatCall ratCall = new RatCall(activity, task);
        // Responses that arrive while the agent is disconnected are logged and dropped, with no
        // listener called and no REM reported. On success, the result is tried as an AccessToken
        // first. If the cast fails because the result is an AuthCode, the catch falls through to
        // the auth-code handling below.
        ratCall.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>() {
            @Override
            public void accept(RunnerResponse<CodeTokenDetails> response){
                actionCreator.setIsAuthCode(false);

                if(store.getState().isAgentConnected()) {
                    if (response.isSuccess()) {
                        try {
                            AccessToken accessToken = ((AccessToken) response.getResult());

                            // Initialises ConnectionSdk with the "id_token.none" entry of the
                            // token's id tokens and the stored DAT. Any exception here lands in
                            // the catch, which reports it when the result was an AccessToken.
                            ConnectionSdk.initializeSdk(context.getApplicationContext(), accessToken.idTokens().get("id_token.none"), store.getState().datInfo().datToken());
                            ConnectionSdk.setDebug(true);

                            if (accessToken != null) {
                                // On the access-token path, the auth code passed on is the one in
                                // the store, not the response. An invalid stored session gives an
                                // error instead. Both early returns skip reportRem.
                                if(store.getState().authCode().isSessionValid()) {
                                    authCodeListener.onSuccess(store.getState().authCode());
                                } else if (errorListener != null) {
                                    errorListener.onError(new AgentException("Received Invalid Auth Code"));
                                    Timber.e("agent Rat call: Received Invalid Auth Code");
                                }
                                lock = false;
                                return;
                            }
                        }catch(Exception e)
                        {
                            if (response.getResult() instanceof AccessToken) {
                                if (errorListener != null) {
                                    errorListener.onError(new AgentException(e));
                                }
                                Timber.e("agent Rat call error: " + e.getMessage());
                                lock = false;
                                return;
                            }
                            Timber.d("Recevied  Auth Code when expecting AuthCode");
                            Timber.e("agent Rat call: Recevied  Auth Code when expecting AuthCodes");
                        }

                        // In app-to-web mode, the listener receives null and the mode is switched
                        // off, so only the first response after app-to-web was set is handled this
                        // way.
                        if(store.getState().appToWeb().isAppToWeb()){
                            authCodeListener.onSuccess(null);
                            actionCreator.setIsAppToWeb(false);
                        }else {
                            // On a first sign-in the stored current device id is empty, so it is
                            // filled from the device. The previous id is then made equal to it,
                            // which is the pair that updateDatToken compares.
                            String prev_device_id = store.getState().datInfo().currentDeviceId();
                            if(prev_device_id.equals("")) {
                                String dev_id = Utils.getDeviceId(activity);
                                actionCreator.setCurrentDeviceId(dev_id);
                            }
                            actionCreator.setPreviousDeviceId(store.getState().datInfo().currentDeviceId());

                            AuthCode authCode = (AuthCode) response.getResult();
                            authCodeListener.onSuccess(authCode);

                            store.getState().accessToken().ssoSessionTtl();

                            if (store.getState().userInfo().isPrimaryUser()) {
                                String userIdForGetProfile = task.getUserId();
                                if (userIdForGetProfile == null || userIdForGetProfile.isEmpty()) {
                                    store.getState().userInfo().userId();
                                }
                            } else {
                                Timber.d("Suppress GetProfileTask because isPrimaryUser");
                            }
                        }
                    } else if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent RAT error: " + response.getError().getErrorDescription());
                    }
                    reportRem(remListener, response);
                } else
                {
                    Timber.e("agent throwing result on floor: agent is disconnected");
                }
                lock = false;
            }
        });

        asyncCallRunner.add(ratCall);

        return ratCall;
    }

    /**
     * A null map is replaced with a new one so that acr_values can be added. A map the caller
     * passes in is changed in place. Only the two listed second-factor types add an entry; a null
     * or any other value sends the parameters unchanged.
     */
    @Override
    public AsyncCall requestAccessTokenWith2FA(@io.reactivex.annotations.NonNull final Activity activity,
                                               String userId,
                                               TMOIDSecondFactorAuthType secondFactorAuthType,
                                               Map<String, String> oauthRequestParameters,
                                               final @io.reactivex.annotations.NonNull TokenListener tokenListener,
                                               final ErrorListener errorListener,
                                               final RemListener remListener) {
        if(oauthRequestParameters == null){
            oauthRequestParameters = new HashMap<>();
        }

        if(secondFactorAuthType != null){
            switch (secondFactorAuthType){
                case TMOIDSecondFactorAuthTypeTextMessage:
                    oauthRequestParameters.put("acr_values", TMOIDSecondFactorAuthType.TMOIDSecondFactorAuthTypeTextMessage.getValue());
                    break;
                case TMOIDSecondFactorAuthTypeTextMessageSecurityQuestions:
                    oauthRequestParameters.put("acr_values", TMOIDSecondFactorAuthType.TMOIDSecondFactorAuthTypeTextMessageSecurityQuestions.getValue());
                    break;
            }
        }
        return requestAccessToken(activity, userId, oauthRequestParameters, tokenListener, errorListener, remListener);
    }

    /**
     * Builds the same request as requestAuthCode, except that a null or empty userId falls back to
     * the stored user id rather than an empty string. updateDatToken runs first in the same way.
     */
    @Override
    public AsyncCall requestAccessToken(@io.reactivex.annotations.NonNull final Activity activity,
                                        String userId,
                                        Map<String, String> oauthRequestParameters,
                                        final @io.reactivex.annotations.NonNull TokenListener tokenListener,
                                        final ErrorListener errorListener,
                                        final RemListener remListener)
    {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(tokenListener);

        String clientId;
        if(store.getState().appToWeb().isAppToWeb()){
            clientId = Uri.parse(store.getState().appToWeb().redirectUri()).getQueryParameter("client_id");
        }else {
            clientId = store.getState().userInfo().clientId();
        }

        if (userId == null || userId.isEmpty()) {
            userId = store.getState().userInfo().userId();
        }

        final APINalRequest task = new APINalRequest(userId,
                clientId,
                store.getState().userInfo().transId(),
                oauthRequestParameters);


        // Check to see if we have an expired DAT that needs to be updated
        updateDatToken(activity);

        lock = true;
        RatCall ratCall = new RatCall(activity, task);
        ratCall.setConsumer(new Consumer<RunnerResponse<CodeTokenDetails>>() {
            @Override
            public void accept(RunnerResponse<CodeTokenDetails> response){
                // A successful AuthCode result with status "203" is routed to the unsupported-user
                // branch instead of being treated as success. Any other successful result
                // proceeds. When that result is not an AccessToken, accessToken stays null and
                // tokenListener later receives null.
                if(store.getState().isAgentConnected()) {
                    AccessToken accessToken = null;
                    boolean shouldNavWeb = false;
                    if (response.isSuccess() && response.getResult() instanceof AuthCode) {
                        AuthCode authCode = (AuthCode) response.getResult();
                        shouldNavWeb = authCode.statusCode().equals("203");
                    }

                    if (response.isSuccess() && !shouldNavWeb) {
                        if (response.getResult() instanceof AccessToken) {
                            accessToken = (AccessToken) response.getResult();

                            ConnectionSdk.initializeSdk(context.getApplicationContext(), accessToken.idTokens().get("id_token.none"), store.getState().datInfo().datToken());
                            ConnectionSdk.setDebug(true);
                        }

                        if(store.getState().appToWeb().isAppToWeb()){
                            tokenListener.onSuccess(null);
                            actionCreator.setIsAppToWeb(false);
                        }else {
                            String prev_device_id = store.getState().datInfo().currentDeviceId();
                            if(prev_device_id.equals("")) {
                                String dev_id = Utils.getDeviceId(activity);
                                actionCreator.setCurrentDeviceId(dev_id);
                            }
                            actionCreator.setPreviousDeviceId(store.getState().datInfo().currentDeviceId());

                            // The SSO session TTL string is parsed with the HTTP-style date
                            // pattern shown, and the minute difference is only logged.
                            String ttlAsString = store.getState().accessToken().ssoSessionTtl();
                            DateUtil dateUtil = new DateUtil();
                            long difference = dateUtil.diffMinutes(ttlAsString, "EEE, dd MMM yyyy HH:mm:ss zzz");
                            Timber.d("TTL=%s DIFF=%d minutes", ttlAsString, difference);

                            // The profile fetch runs only for the primary user whose stored access
                            // token is non-empty. It runs on the network scheduler, delivers on
                            // the main thread to GetProfileCallback, and is held in disposable.
                            // Unlike the email and REM uploads, it is not counted by idleCounter,
                            // and tokenListener is called without waiting for it.
                            if (store.getState().userInfo().isPrimaryUser()) {
                                String userIdForGetProfile = task.getUserId();
                                if (userIdForGetProfile == null || userIdForGetProfile.isEmpty()) {
                                    userIdForGetProfile = store.getState().userInfo().userId();
                                }
                                if (!store.getState().accessToken().token().isEmpty()) {
                                    GetProfileTask getProfileTask = new GetProfileTask(configuration, task.getTransId(), accessToken, userIdForGetProfile);

                                    disposable.add(getProfileTask.createRunnerResponseObservable()
                                            .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                                                @Override
                                                public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                                    Timber.e("agent profile task error:" + throwable.getStackTrace());
                                                    return RunnerResponse.error(new AgentException(throwable));
                                                }
                                            })
                                            .subscribe(new GetProfileCallback()));
                                }
                            } else {
                                Timber.d("Suppress GetProfileTask because isNotMe");
                            }

                            tokenListener.onSuccess(accessToken);
                        }
                    } else if (errorListener != null) {
                        if (response.getError() != null) {
                            errorListener.onError(response.getError());
                            Timber.e("agent RAT error: " + response.getError().getErrorDescription());
                        } else if (store.getState().authCode().statusCode().equals("203")) {
                            String hint = null;
                            String url = "";
                            // Prefer the entered MSISDN, then the login identifier, then the stored user id
                            if (store.getState().authCode().userInput() == null || TextUtils.isEmpty(store.getState().authCode().userInput().getMsisdn())) {
                                if (TextUtils.isEmpty(iamAgentStateHolder.getLogin_state().getUserIdentifier())) {
                                    hint = store.getState().userInfo().userId();
                                } else {
                                    hint = iamAgentStateHolder.getLogin_state().getUserIdentifier();
                                }
                            }
                            else {
                                hint = store.getState().authCode().userInput().getMsisdn();
                            }
                            // Without a redirect URI, no browser is opened and the exception
                            // carries an empty URL. With one, the same URL that was opened is
                            // attached to the exception.
                            if (!TextUtils.isEmpty(store.getState().authCode().redirectUri())) {
                                url = store.getState().authCode().redirectUri() + "&msisdn=" + hint + "&userId=" + store.getState().authCode().uuid();
                                openWebview(url);
                            }
                            errorListener.onError(new UnSupportedUserException("Unsupported User", url));
                            Timber.e("agent RAT error: unsupported user");
                        } else {
                            errorListener.onError(new AgentException("Unknown Error"));
                            Timber.e("agent RAT error: unknown");
                        }
                    }
                    // Cleared only for responses handled while connected. A response dropped on
                    // disconnect leaves the auth-code flag as it was.
                    actionCreator.setIsAuthCode(false);
                    reportRem(remListener, response);
                } else
                {
                    Timber.e("agent throwing result on floor: agent is disconnected");
                }
                lock = false;
            }
        });

        asyncCallRunner.add(ratCall);

        return ratCall;
    }

    /**
     * Starts the process of updating the device authentication token if necessary.
     */
    private void updateDatToken(Activity activity) {
        // No forced refresh happens when the DAT is unexpired and either the active-network check
        // in androidUtils is false or enrichedDat() is true; in that case only a device-id change
        // leads to a fetch. Otherwise a refresh starts: the DAT is expired, or it is valid but not
        // enriched while that network check is true.
        if(!isDatExpired() && (!androidUtils.getActiveTMobileNetwork(context) || networkUtils.enrichedDat())){
            if(!store.getState().datInfo().currentDeviceId().equals(store.getState().datInfo().previousDeviceId())) {
                try {
                    // An empty previous id means no earlier sign-in set it, so no logout or
                    // refetch happens. If logout throws, the error is logged and no fetch starts.
                    if (!store.getState().datInfo().previousDeviceId().equals("")) {
                        ssoManager.logout();
                        getDatCall = createDatCall(activity);
                    }
                } catch (AuthenticationException e) {
                    Timber.e("agent updateDatToken error: " + e.getErrorDescription());
                    e.printStackTrace();
                }
            }
        } else {
            getDatCall = createDatCall(activity);
        }
    }

    /**
     * Requests an Ldat with forceFetch true, but getDat's own checks still decide whether a
     * request is made, and getDat returns null when none is. The listeners drop the result and
     * only reset getDatCall. When getDat answers synchronously, they run before its null return is
     * assigned.
     */
    private AsyncCall createDatCall(Activity activity){
       return  getDat(activity, DatType.Ldat, true,
                new DatListener() {
                    @Override
                    public void onSuccess(String datToken, KeyPair keyPair) {
                        getDatCall = null;
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(AgentException e) {
                        getDatCall = null;
                    }
                }, new RemListener() {
                    @Override
                    public void onReport(String remJson) {
                        Timber.d(remJson);
                    }
                });
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
     * context such as the injected one. If no app handles ACTION_VIEW for the URI, startActivity
     * throws ActivityNotFoundException.
     */
    private void openWebview(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public AccessToken getAccessToken() {
        return store.getState().accessToken();
    }

    @Override
    public boolean isProgressSpinnerRemoved() {
        return store.getState().removeProgressSpinner();
    }

    /**
     * Each environment setter builds a fresh EnvironmentUtil and passes the caller's context
     * rather than the injected one.
     */
    @Override
    public void setEnvironmentProd(Context context) {
        new EnvironmentUtil().setEnvironmentProduction(context);
    }

    @Override
    public void setEnvironmentPreProd(Context context) {
        new EnvironmentUtil().setEnvironmentPreProd(context);
    }

    @Override
    public void setEnvironment(Context context, ConfigurationEnvironments env){
        new EnvironmentUtil().setEnvironment(context, env);
    }

    @Override
    public void setEnvironment(Context context, ConfigurationEnvironments env, AgentService.ConnectAgentCallback connectAgentCallback) {
        new EnvironmentUtil().setEnvironment(context, env, connectAgentCallback);
    }

    @Override
    public void setEnvironment(Context context, PushType pushType, ConfigurationEnvironments env, AgentService.ConnectAgentCallback connectAgentCallback) {
        new EnvironmentUtil().setEnvironment(context, pushType, env, connectAgentCallback);
    }

    @Override
    public void setEnvironment(Context context, ConfigurationEnvironments env,
            AgentService.ConnectAgentCallback connectAgentCallback, String clientId, String transactionId,
            PushType pushType) {
        new EnvironmentUtil().setEnvironment(context, clientId, transactionId, pushType, env, connectAgentCallback);
    }

    /**
     * Delegates with no listeners, so the outcome is visible only through getAppLanguage and the
     * app's resources.
     */
    @Override
    public void setAppLanguage(@NonNull Activity activity, @NonNull AppLocale appLocale) {
        setAppLanguage(activity, appLocale, null, null);
    }

    /**
     * The resources are updated first, and the configuration's language id is set afterwards
     * whatever that update returned. A failed resource update therefore still changes the stored
     * language. Both listeners are optional.
     */
    @Override
    public void setAppLanguage(@NonNull Activity activity,
                               @NonNull AppLocale appLocale,
                               SuccessListener successListener, ErrorListener errorListener) {
        AsdkLocale asdkLocale = new AsdkLocale();
        boolean presult = asdkLocale.updateAppResources(activity, appLocale);
        if (configuration.getLanguage() != appLocale.getId()) {
            configuration.setLanguage(appLocale.getId());
        }

        if (presult) {
            if (successListener != null) {
                successListener.onSuccess();
            }
        } else {
            if (errorListener != null) {
                errorListener.onError(new AgentException("Failed to update language preferences."));
                Timber.e("Agent setAppLanguage error: failed to update language preferences");
            }
        }
    }

    /**
     * Maps the language id stored in the configuration back to an AppLocale.
     */
    public AppLocale getAppLanguage() {
        return AppLocale.getLanguage(configuration.getLanguage());
    }

    @Deprecated
    @Override
    public void setOptionalMsisdn(boolean optionalMsisdn) {
        actionCreator.setOptionalMsisdn(optionalMsisdn);
    }

    @Override
    public void setRemoveProgressSpinner(boolean removeProgressSpinner) {
        actionCreator.setProgressSpinnerGone(removeProgressSpinner);
    }

    /**
     * With no network, or with bio not registered, the cache and login state are cleared at once
     * and successListener runs synchronously. Otherwise bio is deregistered first, and local data
     * is cleared only after that succeeds, which also sets the configuration's CLEAR_CACHE flag.
     * On failure nothing is cleared and errorListener gets the error. successListener must be
     * non-null.
     */
    @Override
    public void clearUserInfo(final Activity activity, final SuccessListener successListener, final ErrorListener errorListener) {
        if(!networkUtils.isNetwork() || !store.getState().userInfo().isBioRegistered()) {
            clearCache();

            iamAgentStateHolder.getLogin_state().clearState();
            successListener.onSuccess();
        } else {
            this.deregisterBio(activity, new SuccessListener() {
                @Override
                public void onSuccess() {
                    clearCache();

                    iamAgentStateHolder.getLogin_state().clearState();
                    configuration.setCLEAR_CACHE(true);
                    successListener.onSuccess();
                }
            }, errorListener);
        }
    }

    /**
     * Writes the same flag in two places: to RunTimeVariables through its AKA-token-received
     * setter, and to the store value that isAKAOff reads.
     */
    @Override
    public void setAKAOff(boolean akaOff) {
        RunTimeVariables.getInstance().setAkaTokenReceived(akaOff);
        actionCreator.setAkaOff(akaOff);
    }

    @Override
    public boolean isAKAOff() {
        return store.getState().akaOff();
    }

    @Override
    public boolean isProgressSpinnerBackgroundClear() {
        return store.getState().progressClearBackground();
    }

    @Override
    public void setProgressSpinnerBackgroundClear(boolean clearBackground) {
        actionCreator.setProgressSpinnerBackgroundClear(clearBackground);
    }

    /**
     * Returns the same store value as isProgressSpinnerRemoved.
     */
    @Override
    public boolean isSpinnerGone() {
        return store.getState().removeProgressSpinner();
    }

    @Override
    public boolean isOptionalMsisdn() {
        return store.getState().optionalMsisdn();
    }

    /**
     * A null or empty token is ignored without error. Otherwise the token, its type and the
     * HasDatToken status are set in that order, then a REM action is recorded. The status is what
     * lets reportRem upload and makes isDatEnabled return true.
     */
    @Override
    public void saveFDAT(String fdat) {
        if (fdat != null && !fdat.isEmpty()) {
            actionCreator.setDatToken(fdat);
            actionCreator.setDatType(DatType.Fdat);
            actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
            actionCreator.remAction(remActionFactory.getRemAction("FCM_DAT_Push", null));
        }
    }

    /**
     * The checks run in order: agent connected, msisdn not blank, stored session valid. The first
     * failure goes to errorListener and nothing else happens, so errorListener must be non-null.
     * oauthRequestParams must be non-null and mutable, because display is written into it.
     */
    @Override
    public void getEUIProfileAppURL(final Activity activity, final String token, String msisdn, Map<String, String> oauthRequestParams, final SuccessURLListener successURLListener, final ErrorListener errorListener) {
        if(!store.getState().isAgentConnected())
        {
            errorListener.onError(new AgentConnectionException());
            Timber.e("Agent getEUIProfileAppURL error: agent not connection");
        } else if(msisdn == null || msisdn.trim().length() == 0)
        {
            errorListener.onError(new InvalidArgumentException());
            Timber.e("Agent getEUIProfileAppURL error: invalid arguments");
        } else if(store.getState().accessToken() == null || !store.getState().accessToken().isSessionValid())
        {
            errorListener.onError(new NoSessionException());
            Timber.e("Agent getEUIProfileAppURL error: no session");
        }else{
            // display is "app" while the store's auth-code flag is set, and "sdk" otherwise.
            if (store.getState().isAuthCode()) {
                oauthRequestParams.put("display", "app");
            }else{
                oauthRequestParams.put("display", "sdk");
            }

            // The link joins the configured web-view base, the SSO session id, the caller's token,
            // the encoded MSISDN, a fixed localhost redirect, the stored client id, and scope and
            // display from the map. A missing scope appears as the text null.
            String url = configuration.getWEBVIEW();
            String iamSessionId = store.getState().accessToken().ssoSessionId();
            // getBytes() uses the platform default charset, which is UTF-8 on Android. With
            // Base64.NO_WRAP, "1234" encodes to "MTIzNA==" with no newline, and that string is
            // URL-encoded before it is appended to the URL.
            byte[] msisdnBytes = msisdn.getBytes();
            String inputBase64Str = Uri.encode(Base64.encodeToString(msisdnBytes, Base64.NO_WRAP));

            String url_link = url + "/profile?section=phone&iamSessionId=" + iamSessionId + "&token=" + token + "&input="
                    + inputBase64Str + "&redirect_uri=https://localhost" + "&client_id=" + store.getState().userInfo().clientId() + "&scope=" + oauthRequestParams.get("scope")
                    + "&display=" + oauthRequestParams.get("display");

            // The request carries the stored user id, client id and transaction id plus the map
            // with display set, and ManageSupProfileCall receives the assembled link.
            final APIRequest task = new WebRequest(store.getState().userInfo().userId(), IAMWebViewActivity.WV_API_LINK, store.getState().userInfo().clientId(), store.getState().userInfo().transId(), oauthRequestParams);

            ManageSupProfileCall call = new ManageSupProfileCall(activity, task, url_link);
            // Unlike most consumers in this class, this one reports no REM, and both listeners are
            // called without null checks.
            call.setConsumer(new Consumer<RunnerResponse<String>>() {
                @Override
                public void accept(RunnerResponse<String> response) {
                    if (response.isSuccess()) {
                        successURLListener.onSuccess(response.getResult());
                    } else {
                        errorListener.onError(response.getError());
                        Timber.e("Agent getEUIProfileAppURL error:" + response.getError().toString());
                    }

                }
            });
            asyncCallRunner.add(call);
        }
    }

    /**
     * Clears the access token, the DAT data and the auth code. User info is then rebuilt from a
     * copy that keeps unlisted fields such as client id and transaction id, while blanking the
     * name, user id, MSISDN and email, marking bio unregistered and the user as primary, and
     * clearing the email and logout flags.
     */
    private void clearCache()
    {
        actionCreator.clearAccessToken();
        actionCreator.clearDatInfo();
        actionCreator.clearDatToken();
        actionCreator.clearAuthCode();
        UserInfo ui = ImmutableUserInfo.copyOf(store.getState().userInfo())
                .withFirstName("")
                .withIsBioRegistered(false)
                .withUserId("")
                .withIsPrimaryUser(true)
                .withMsisdn("")
                .withEmail("")
                .withBioUpdateEmail(false)
                .withLogoutFlag(false);
        actionCreator.setUserInfo(ui);
    }

    public void setCustomEnvironment(Context context, Environment environment) {

    }

    public AuthCode getAuthCode(){
        return store.getState().authCode();
    }

    public AppToWeb getAppToWeb(){
        return store.getState().appToWeb();
    }

    /**
     * Returns null instead of a token whose session is not valid, so callers can test for null
     * rather than calling isSessionValid themselves.
     */
    public AccessToken getValidAccessToken() {
        AccessToken accessToken = store.getState().accessToken();
        if (!accessToken.isSessionValid()) {
            Timber.d("Agent getValidAccessToken: no session");
            accessToken = null;
        }
        return accessToken;
    }

    /**
     * Returns null when the stored auth code has no valid session, in the same way as
     * getValidAccessToken.
     */
    public AuthCode getValidAuthCode(){
        AuthCode authCode = store.getState().authCode();
        if (!authCode.isSessionValid()){
            Timber.d("Agent getValidAuthCode: no session");
            authCode = null;
        }
        return authCode;
    }

    @Override
    public PushType getPushType() {
        return store.getState().datInfo().pushType();
    }

    /**
     * Maps an empty stored DAT to null. The getDat checks rely on this to treat "no DAT" the same
     * as a missing one.
     */
    @Override
    public String getCurrentDat(){
        String dat = store.getState().datInfo().datToken();
        if (dat.isEmpty())
            dat = null;
        return dat;
    }

    @Override
    public DatType getDatType(){
        return store.getState().datInfo().datType();
    }

    @Override
    public boolean isDatExpired() { return store.getState().datInfo().isExpired(); }

    @Override
    public Date getDatExpiry() { return store.getState().datInfo().getExpiry(); }

    /**
     * Clears the runner's queue only. The uploads held in disposable are not affected by this.
     */
    @Override
    public void cancelAll() { asyncCallRunner.clear(); }

    @Override
    public String getUserId() { return store.getState().userInfo().userId(); }

    public String getFirstName() { return store.getState().userInfo().firstName();}

    @Override
    public void setNalOverride(NalOverride nalOverride){actionCreator.setNalOverride(nalOverride);}

    /**
     * Both listeners are optional, and no REM is reported for this call. clearUserInfo uses it as
     * the first step when bio is registered.
     */
    public AsyncCall deregisterBio(final Activity activity, final SuccessListener successListener, final ErrorListener errorListener) {
        Preconditions.checkNotNull(activity);

        final BasDeregisterCall basDeregisterCall = new BasDeregisterCall(activity);
        basDeregisterCall.setConsumer(new Consumer<RunnerResponse<String>>() {
            @Override
            public void accept(RunnerResponse response){
                if (response.isSuccess()) {
                    if(successListener != null) {
                        successListener.onSuccess();
                    }
                } else if(errorListener != null){
                    errorListener.onError(response.getError());
                    Timber.e("agent deregister bio error:" + response.getError().getErrorDescription());
                }
            }
        });
        asyncCallRunner.add(basDeregisterCall);
        return basDeregisterCall;
    }

    /**
     * True only for the HasDatToken status, whether or not the DAT has expired.
     */
    public boolean isDatEnabled() {
        return store.getState().datInfo().status() == DatInfo.Status.HasDatToken;
    }

    public String getUuid() {
        return store.getState().accessToken().uuid();
    }

    public void clearDatToken() {
        actionCreator.clearDatToken();
    }

    public void clearDatInfo() {
        actionCreator.clearDatInfo();
    }

    /**
     * Called on every store change. The uuid is taken from the access token when it has one, and
     * from the auth code otherwise. The email is sent only when the change was REM_TRANS_END, the
     * user needs the bio-changed email, a uuid exists, and a DAT is held and unexpired.
     */
    private Subscriber subscriber = new Subscriber() {
        @Override
        public void onStateChanged() {

            String uuid = "";
            if(store.getState().accessToken() != null && store.getState().accessToken().uuid() != null && !store.getState().accessToken().uuid().isEmpty()){
                uuid = store.getState().accessToken().uuid();
            } else if(store.getState().authCode() != null && store.getState().authCode().uuid() != null && !store.getState().authCode().uuid().isEmpty()){
                uuid = store.getState().authCode().uuid();
            }

            State state = store.getState();
            if (state.lastAction() == AppAction.Actions.REM_TRANS_END && state.userInfo().needsBioChangedEmail() && !uuid.isEmpty() && store.getState().datInfo().status() == DatInfo.Status.HasDatToken && !store.getState().datInfo().isExpired()) {
                // A change made on the main thread sends at once. From any other thread, the send
                // is posted to the handler's thread. runSendEmail clears needsBioChangedEmail, so
                // later REM_TRANS_END changes do not send again until the flag is set once more.
                if (Looper.myLooper() == Looper.getMainLooper()) { // UI thread
                    runSendEmail.run();
                } else {
                    handler.post(runSendEmail);
                }
            }
        }
    };

    /**
     * Queues a SitCall on the runner. The synchronous overload further down calls the helper
     * library directly instead. serviceName is the only argument checked here.
     */
    @Override
    @Deprecated
    public AsyncCall getSessionInstanceToken(@io.reactivex.annotations.NonNull String serviceName,
                                             String fingerprint,
                                             @io.reactivex.annotations.NonNull String akaToken,
                                             final @io.reactivex.annotations.NonNull SitListener sitListener,
                                             final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                                             final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        Preconditions.checkNotNull(serviceName);

        SitCall sitCall = new SitCall(serviceName, fingerprint, akaToken, configuration, agentServiceConnection.getHelperLibrary());
        sitCall.setConsumer(new Consumer<RunnerResponse<SessionInstanceToken>>() {
            @Override
            public void accept(RunnerResponse response) {
                if (response.isSuccess()) {
                    sitListener.onSuccess((SessionInstanceToken)response.getResult());
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent get session instance token error: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });

        asyncCallRunner.add(sitCall);
        return sitCall;
    }

    /**
     * Queues an AkaTokenCall against the helper library and passes the token string to
     * akaTokenListener. A null errorListener only suppresses error reporting.
     */
    @Override
    @Deprecated
    public AsyncCall getAkaToken(@io.reactivex.annotations.NonNull final AkaTokenListener akaTokenListener,
                                 final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                                 final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        AkaTokenCall akaTokenCall = new AkaTokenCall(configuration, agentServiceConnection.getHelperLibrary());
        akaTokenCall.setConsumer(new Consumer<RunnerResponse<String>>() {
            @Override
            public void accept(RunnerResponse response) {
                if (response.isSuccess()) {
                    akaTokenListener.onSuccess((String)response.getResult());
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent get aka token error: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });

        asyncCallRunner.add(akaTokenCall);
        return akaTokenCall;
    }

    /**
     * Queues a ManagePushTokenCall with the given operation and tokens. On success,
     * successListener gets no payload.
     */
    @Override
    @Deprecated
    public AsyncCall managePushToken(String serviceName, String msisdn, int operation, String pushToken, String packageName, String akaToken,
                                     final @io.reactivex.annotations.NonNull SuccessListener successListener,
                                     final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                                     final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        ManagePushTokenCall managePushTokenCall = new ManagePushTokenCall(serviceName, msisdn, operation, pushToken,
                packageName, akaToken, configuration, agentServiceConnection.getHelperLibrary());
        managePushTokenCall.setConsumer(new Consumer<RunnerResponse<Boolean>>() {
            @Override
            public void accept(RunnerResponse response) {
                if (response.isSuccess()) {
                    successListener.onSuccess();
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent manage push token: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(managePushTokenCall);
        return managePushTokenCall;
    }

    /**
     * Queues an MsisdnCall for the given AKA token and passes the MsisdnData result to
     * msisdnListener.
     */
    @Override
    @Deprecated
    public AsyncCall getMsisdnData(String akaToken,
                                   final @io.reactivex.annotations.NonNull MsisdnListener msisdnListener,
                                   final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                                   final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        MsisdnCall msisdnCall = new MsisdnCall(akaToken, configuration, agentServiceConnection.getHelperLibrary());
        msisdnCall.setConsumer(new Consumer<RunnerResponse<MsisdnData>>() {
            @Override
            public void accept(RunnerResponse response) {
                if (response.isSuccess()) {
                    msisdnListener.onSuccess((MsisdnData)response.getResult());
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent get MSISDN data error: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(msisdnCall);
        return msisdnCall;
    }

    /**
     * Queues a ManageConnectivityCall and casts its success result to ManageConnectivityResponse.
     * It follows the same listener and REM pattern as the helper wrappers above.
     */
    @Override
    public AsyncCall manageConnectivity(int operation,
                                        String deviceGroup,
                                        String akaToken,
                                        final @io.reactivex.annotations.NonNull ManageConnectivityListener manageConnectivityListener,
                                        final @io.reactivex.annotations.NonNull ErrorListener errorListener,
                                        final @io.reactivex.annotations.NonNull RemListener remListener)
    {
        ManageConnectivityCall manageConnectivityCall = new ManageConnectivityCall(operation, deviceGroup, akaToken, configuration, agentServiceConnection.getHelperLibrary());
        manageConnectivityCall.setConsumer(new Consumer<RunnerResponse<ManageConnectivityResponse>>() {
            @Override
            public void accept(RunnerResponse response) {
                if (response.isSuccess()) {
                    manageConnectivityListener.onSuccess((ManageConnectivityResponse)response.getResult());
                } else {
                    if (errorListener != null) {
                        errorListener.onError(response.getError());
                        Timber.e("agent manageConnectivity error: " + response.getError().getErrorDescription());
                    }
                }
                reportRem(remListener, response);
            }
        });
        asyncCallRunner.add(manageConnectivityCall);
        return manageConnectivityCall;
    }

    /**
     * Synchronized together with decIdle and isIdle, because decIdle runs on network scheduler
     * threads while incIdle runs on the caller's thread.
     */
    synchronized void incIdle()
    {
        idleCounter++;
    }

    public synchronized void decIdle()
    {
        idleCounter--;
    }

    /**
     * True when every counted upload has emitted. A fresh agent with nothing started also reports
     * idle.
     */
    public synchronized boolean isIdle()
    {
        return idleCounter == 0;
    }

    /**
     * Ends the current REM transaction with the response, then reads it back as pretty-printed
     * JSON. The JSON is uploaded only when a non-empty DAT is held with status HasDatToken;
     * otherwise it is only logged. Either way it goes to rListener if one is given. toPrettyFormat
     * throws if the transaction JSON is not an object.
     */
    @Override
    public void reportRem(final @io.reactivex.annotations.NonNull RemListener rListener, RunnerResponse response){
        actionCreator.remTransEnd(response);
        String remJson = toPrettyFormat(store.getState().remTransaction().toRemJsonString());
        if(store.getState().datInfo().status() != DatInfo.Status.HasDatToken || store.getState().datInfo().datToken() == null || store.getState().datInfo().datToken().isEmpty()) {
            Timber.e("no device authentication token: no REM");
        } else {
            // RemTask gets the injected context, and the upload is counted in idleCounter in the
            // same way as the email send.
            RemTask remTask = new RemTask(remJson, context);

            incIdle();
            disposable.add(remTask.createRunnerResponseObservable()
                    .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                    .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                        @Override
                        public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                            Timber.d("REM FAILURE");
                            return RunnerResponse.error(new AgentException(throwable));
                        }
                    })
                    .doOnNext(new Consumer<RunnerResponse<String>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull RunnerResponse<String> stringRunnerResponse) throws Exception {
                            decIdle();
                        }
                    })
                    .subscribe());
        }
        if(rListener != null){
            rListener.onReport(remJson);
        }
    }


    /**
     * Parses the string and writes it back out with Gson pretty printing, keeping key order and
     * indenting by two spaces. For example, {"a":1} becomes three lines, with "a": 1 on the middle
     * one. The input must be a JSON object, since getAsJsonObject throws for an array or a
     * primitive.
     */
    @Override
    public String toPrettyFormat(String jsonString)
    {
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(jsonString).getAsJsonObject();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }

    /**
     * Records the bio setting as a REM action and in the store. If no transaction is open, it
     * opens one and reports it immediately. If one is already open, the action is added to it and
     * reporting is left to whoever ends that transaction.
     */
    @Override
    public void setBioEnabled(boolean isBioEnabled, RemListener rListener) {

        RemTransaction rem = store.getState().remTransaction();
        boolean noTransPending = true;
        //create REM transaction if needed
        if(rem.startTime() == 0 || rem.endTime() != 0 || rem.networkType().isEmpty()) {
            noTransPending = false;
            // The new transaction takes its user, client and transaction ids from stored user
            // info, its start time from AgentService.timeManager, and "WiFi" or "Mobile" from
            // isWifi.
            rem = ImmutableRemTransaction.copyOf(remTxProvider.get())
                    .withUserId(store.getState().userInfo().userId())
                    .withClientId(store.getState().userInfo().clientId())
                    .withTransactionId(store.getState().userInfo().transId())
                    .withInitiatingAction("Set bio enabled")
                    .withStartTime(AgentService.timeManager.timeNow())
                    .withNetworkType(networkUtils.isWifi() ? "WiFi":"Mobile");

            actionCreator.remTransStart(rem);
        }

        actionCreator.remAction(remActionFactory.getRemAction("SetBioEnabled", String.valueOf(isBioEnabled), null));

        actionCreator.setBioEnabled(isBioEnabled);

        if(!noTransPending) {
            reportRem(rListener, RunnerResponse.success(""));
        }
    }

    /**
     * Signs with the request headers gathered by getHeaders plus the payload. Headers must be set
     * before signing, and HttpURLConnection throws IllegalStateException from getRequestProperties
     * once it is connected.
     */
    @Override
    public String signPostWithPop(@io.reactivex.annotations.NonNull HttpURLConnection connection, @io.reactivex.annotations.NonNull String payload) throws AgentException {
        return iamHttpUtils.buildPopForPost(getHeaders(connection), payload);
    }

    /**
     * Signs using the connection's full URL string and its current request headers, with no body.
     */
    @Override
    public String signGetWithPop(@io.reactivex.annotations.NonNull HttpURLConnection connection) throws AgentException {

        return iamHttpUtils.buildPopForGet(connection.getURL().toString() , getHeaders(connection));
    }

    /**
     * A null value is logged and replaced with an empty string. The IllegalArgumentException is
     * caught right here, so the caller never sees it and the empty string is stored.
     */
    @Override
    public void setDisplayType(String displayType) {
        try {
            if (displayType == null) {
                displayType = "";
                Timber.e("agent setDisplayType error: valid display type required");
                throw new IllegalArgumentException("valid display type required");
            }
        }catch(Exception e){
            Timber.e("agent setDisplayType error: " + e.getStackTrace());
            e.printStackTrace();
        }
        actionCreator.setDisplayType(displayType);

    }


    /**
     * Flattens the connection's request properties into one value per key. Several values for one
     * key are joined with ", " in list order; for example, an Accept key with a and b becomes "a,
     * b". A null connection gives an empty map.
     */
    public HashMap<String,String> getHeaders(HttpURLConnection con) {
        String newhead = null;
        HashMap<String, String> headers = new HashMap<>();
        if(con != null) {
            for(Map.Entry<String, List<String>> en :con.getRequestProperties().entrySet() ) {
                for(String val:en.getValue()) {
                    if((newhead = headers.get(en.getKey())) == null) {
                        headers.put(en.getKey(), val);
                    }
                    else {
                        headers.put(en.getKey(), newhead + ", " + val);
                    }
                }
            }

        }
        return headers;
    }

    /**
     * Requests a session instance token from the helper service and marks it valid.
     * @param serviceName - service the token is requested for
     * @param fingerprint - fingerprint sent with the request
     * @param akaToken - see getAkaToken
     * @return SessionInstanceToken built from the helper service response.
     * @throws CommunicationException communication error between TMO Id Library and TMO Id helper service.
     */
    @Override
    public SessionInstanceToken getSessionInstanceToken(@io.reactivex.annotations.NonNull String serviceName, @io.reactivex.annotations.Nullable String fingerprint, @io.reactivex.annotations.NonNull String akaToken) throws AgentException {
        // A response that carries errors is rethrown as its own AgentException. Only a binder
        // RemoteException is wrapped in CommunicationException. The token is set valid before it
        // is returned.
        try {
            SitAPIRequest sitAPIRequest = new SitAPIRequest(serviceName, fingerprint, akaToken);
            SitAPIResponse sitAPIResponse = agentServiceConnection.getHelperLibrary().requestSit(sitAPIRequest);

            if(sitAPIResponse.hasErrors()) {
                Timber.e("agent SessionInstanceToken error: " + sitAPIResponse.getAgentException());
                throw sitAPIResponse.getAgentException();
            }
            SessionInstanceToken sitResult = sitAPIResponse.toSessionInstanceToken();
            sitResult.setValid(true);
            return sitResult;
        } catch (RemoteException e) {
            Timber.e("agent SessionInstanceToken error: " + e.getMessage());
            throw new CommunicationException(e);
        }
    }

    @Override
    public String getAkaToken() throws AgentException {
        // Follows the same pattern as getSessionInstanceToken. An error response rethrows its own
        // exception, a RemoteException becomes CommunicationException, and otherwise the AKA token
        // string is returned.
        try {
            AkaAuthAPIRequest akaAuthAPIRequest = new AkaAuthAPIRequest();
            AkaAuthAPIResponse akaAuthAPIResponse = agentServiceConnection.getHelperLibrary().requestEapAkaToken(akaAuthAPIRequest);
            if (akaAuthAPIResponse.hasErrors()) {
                Timber.e("agent getAkaToken error: " + akaAuthAPIResponse.getAgentException());
                throw akaAuthAPIResponse.getAgentException();
            }
            return akaAuthAPIResponse.getAkaToken();
        } catch (RemoteException e) {
            Timber.e("agent getAkaToken error: " + e.getMessage());
            throw new CommunicationException(e);
        }
    }

    @Override
    public boolean managePushToken(@io.reactivex.annotations.NonNull String serviceName, @io.reactivex.annotations.NonNull String msisdn, int operation, @io.reactivex.annotations.NonNull String pushToken, @io.reactivex.annotations.NonNull String packageName, @io.reactivex.annotations.NonNull String akaToken) throws AgentException {
        // Passes 0 and two nulls for the request's extra fields. The method returns true on
        // success and throws otherwise, so it never returns false.
        try {
            ManagePushTokenAPIRequest managePushTokenAPIRequest = new ManagePushTokenAPIRequest(serviceName, msisdn, operation, pushToken, packageName, 0, null, null, akaToken);
            ManagePushTokenAPIResponse managePushTokenAPIResponse = agentServiceConnection.getHelperLibrary().managePushToken(managePushTokenAPIRequest);
            if (managePushTokenAPIResponse.isSuccess()) {
                return true;
            } else {
                Timber.e("agent getAkaToken error: " + managePushTokenAPIResponse.getAgentException());
                throw managePushTokenAPIResponse.getAgentException();
            }
        } catch (RemoteException e) {
            Timber.e("agent managePushToken error: " + e.getMessage());
            throw new CommunicationException(e);
        }
    }

    @Override
    public MsisdnData getMsisdnData(@io.reactivex.annotations.NonNull String akaToken) throws AgentException {
        // Follows the same pattern as getAkaToken. It returns the response's MsisdnData or throws
        // its AgentException.
        try {
            MsisdnDataAPIRequest msisdnDataAPIRequest = new MsisdnDataAPIRequest(akaToken);
            MsisdnDataAPIResponse msisdnDataAPIResponse = agentServiceConnection.getHelperLibrary().requestMsisdnData(msisdnDataAPIRequest);
            if (msisdnDataAPIResponse.hasErrors()) {
                Timber.e("agent getMsisdnData error: " + msisdnDataAPIResponse.getAgentException());
                throw msisdnDataAPIResponse.getAgentException();
            }
            return msisdnDataAPIResponse.getMsisdnData();
        } catch (RemoteException e) {
            Timber.e("agent getMsisdnData error: " + e.getMessage());
            throw new CommunicationException(e);
        }
    }

    @Override
    public ManageConnectivityResponse manageConnectivity(int operation, String deviceGroup, String akaToken) throws AgentException {
        // Runs the task's call() directly on the calling thread rather than queueing it on the
        // runner. A failed response is rethrown as its error, so a normal return always carries a
        // result.
        ManageConnectivityTask manageConnectivityTask = new ManageConnectivityTask(operation, deviceGroup, akaToken, agentServiceConnection.getHelperLibrary());
        RunnerResponse<ManageConnectivityResponse> runnerResponse = manageConnectivityTask.call();
        if(!runnerResponse.isSuccess()) {
            Timber.e("agent ManageConnectivityResponse error: " + runnerResponse.getError().getErrorDescription());
            throw runnerResponse.getError();
        }
        return runnerResponse.getResult();
    }


}
