/*
 * Obtains a DAT token as an SdkCallable<String>, finishing with the token or an AgentException.
 * run() picks the token type and network in datLogic, then callDatProcess subscribes to the Store
 * and either finishes at once or starts a chain of steps: AKA token, public key exchange, network
 * enrichment, DAT token fetch, or a DAT delivered by push. Each network step runs on rxUtils'
 * network scheduler, reports back on the main thread and dispatches an ActionCreator action.
 * onStateChanged turns that action into a message for handler, and handlerCallback runs the next
 * step. Each step ends by setting a DatInfo status, and MSG_GET_DAT_CALLBACK finishes the call on
 * HasDatToken or NoDatToken. Fields such as datTypeFilter, lteEnabled, lteNetwork and lastError
 * are shared by these steps and change as the flow falls back.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.FcmTimeoutException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.NoFcmException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;
import com.valsaro.tmoid.sdk.impl.inbound.sit.AkaTokenTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoNetworkException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscriber;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscription;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.LteConverterApi;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinner;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinnerSettings;
import com.valsaro.tmoid.sdk.impl.util.RunTimeVariables;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetDatCall extends SdkCallable<String> implements Subscriber {
    /**
     * Used only by overwriteDat, in milliseconds, against the gap between a fetched token's exp
     * and the stored expiry.
     */
    static final long EXPIRY_WINDOW = 43200000L; // 12-hours
    
    /**
     * Data key of a push message that carries a DAT; processPush ignores pushes without it.
     */
    public static final String KEY_DAT = "Device_Details";
    /**
     * Delay in milliseconds, 12 seconds, before MSG_FCM_TIMEOUT fires when the server answers with
     * an empty token and the DAT is expected by push.
     */
    static final int FCM_TIMEOUT = 12 * 1000;

    /**
     * Message codes for handlerCallback; each value must stay unique because the switch dispatches
     * on msg.what and throws IllegalStateException for any code it does not list.
     */
    static final int MSG_FETCH_PUBLIC_KEY = 1;
    static final int MSG_FETCH_DAT_TOKEN = 2;
    static final int MSG_CHECK_STATUS = 3;
    static final int MSG_GET_DAT_CALLBACK = 4;
    static final int MSG_FCM_TIMEOUT = 5;
    static final int MSG_FETCH_AKA_TOKEN = 6;
    static final int MSG_FETCH_DAT_AKA_TOKEN = 7;
    static final int MSG_SAVE_NETWORK_DETAILS = 8;

    /**
     * Store subscription opened in callDatProcess; once it is unsubscribed on finish or on push
     * timeout, onStateChanged no longer posts messages.
     */
    Subscription subscription;

    /**
     * Most recent failure, reported by MSG_GET_DAT_CALLBACK when the status becomes NoDatToken;
     * when it is null a generic AgentException naming datTypeFilter is used instead.
     */
    private AgentException lastError;

    /**
     * Requested token type; datLogic, the AKA failure path and the push timeout can overwrite it,
     * so later checks see the type actually being fetched.
     */
    private DatType datTypeFilter;
    /**
     * When true, callDatProcess may discard a still valid token; see the invalidation condition
     * there.
     */
    private boolean forceFetch;
    /**
     * Selects saveNetworkDetails after the public key step and labels the REM transaction as
     * Mobile rather than WiFi.
     */
    private boolean lteEnabled;

    /**
     * Network handed back by LteConverterApi.getLteNetwork; null unless that callback ran, and
     * passed to DatEnrichmentTask.
     */
    private Network lteNetwork;

    /**
     * Created in callDatProcess on the calling thread's Looper; every step message and the push
     * timeout go through it, so it must exist before any store action reaches onStateChanged.
     */
    private Handler handler;

    @Inject
    Store<AppAction, State> store;
    @Inject
    ActionCreator actionCreator;
    @Inject
    RemActionFactory remActionFactory;
    @Inject
    NetworkUtils networkUtils;
    @Inject
    RemoteMessageManager remoteMessageManager;
    @Inject
    RxUtils rxUtils;
    @Inject
    AndroidUtils androidUtils;
    @Inject
    AgentServiceConnection agentServiceConnection;
    @Inject
    Context context;

    /**
     * Holds every Rx subscription started here so cancel() can drop them together.
     */
    private CompositeDisposable disposable;
    /**
     * Created by runShowProgress and dismissed by runDismissProgress; null until a spinner is
     * created.
     */
    private ProgressSpinner dialog;
    /**
     * Set only by the Activity constructor; when null no spinner is shown or dismissed.
     */
    private Activity activity;
    private boolean showProgress = true;

    /**
     * Built in the constructor from the injected context; obtains and releases the forced mobile
     * network.
     */
    private LteConverterApi lteConverterApi;

    /**
     * Injection must run first because the injected context field, not mcontext, builds
     * lteConverterApi below; this constructor leaves activity null, so no spinner appears.
     */
    public GetDatCall(Context mcontext, DatType datTypeFilter, boolean forceFetch, boolean showProgress) {
        Injection.instance().getComponent().inject(this);

        this.datTypeFilter = datTypeFilter;
        this.forceFetch = forceFetch;
        this.disposable = new CompositeDisposable();
        this.lteEnabled = false;
        this.showProgress = showProgress;
        lteConverterApi = new LteConverterApi(this.context);
    }

    /**
     * Shows progress by default; activity is assigned after the delegated constructor has already
     * run injection.
     */
    public GetDatCall(Activity activity, DatType datTypeFilter, boolean forceFetch) {
        this(activity, datTypeFilter, forceFetch, true);
        this.activity = activity;
    }

    /**
     * Dismisses only when a spinner was created and the activity is neither finishing nor
     * destroyed; it runs on each finishing path, including ones where nothing was shown.
     */
    Runnable runDismissProgress = new Runnable() {
        @Override
        public void run() {
            if (activity == null || !showProgress) {
                return;
            }

            if (dialog != null
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Skipped when there is no activity, progress is disabled or ProgressSpinnerSettings turns the
     * spinner off; the dialog is still created but not shown if the activity is finishing.
     */
    private Runnable runShowProgress = new Runnable() {
        @Override
        public void run() {
            if (activity == null || !showProgress || new ProgressSpinnerSettings().isSpinnerOff()) {
                return;
            }
            
            dialog = new ProgressSpinner(activity);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    };

    /*
      For ACTION_SET_DAT_TOKEN
      */
    ConsumerCallback<RunnerResponse<String>> fetchDatConsumer = new ConsumerCallback<RunnerResponse<String>>() {
        // Handles a DatTokenTask result from fetchDatToken. A non-empty token is stored only if
        // overwriteDat finds it newer, and its SET_DAT_TOKEN action re-runs checkStatus; otherwise
        // the existing token is kept by setting HasDatToken. An empty token means the DAT will
        // arrive by push, so the status goes InProgress and a timeout is armed.
        @Override
        public void accept(RunnerResponse<String> response) {

            if (response.isSuccess()) {
                String newToken = response.getResult();

                if (newToken.length() > 0) {
                    if (overwriteDat(newToken)) {
                        Timber.d("overwrite DAT");
                        Timber.d("GOT DAT LTE");
                        actionCreator.setDatToken(newToken);
                        actionCreator.setDatType(DatType.Ldat);
                    } else {
                        Timber.d("ignore new LDAT");
                        actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
                    }
                } else {
                    Timber.d("Waiting for FDAT");
                    // waiting for FCM
                    actionCreator.setDatStatus(DatInfo.Status.InProgress);
                    // If no push with KEY_DAT arrives within FCM_TIMEOUT, the MSG_FCM_TIMEOUT case
                    // in handlerCallback decides the outcome.
                    handler.sendEmptyMessageDelayed(MSG_FCM_TIMEOUT, FCM_TIMEOUT);
                }
            } else {

                lastError = response.getError();
                Timber.e(lastError, "FAILED: checking error_code");

                // The error message is parsed as a JSON object; a non-JSON or null message leaves
                // errorCode null and goes to the generic branch.
                String errorCode = null;
                try {
                    String msg = lastError.getMessage();

                    if (msg != null) {
                        errorCode = new JSONObject(msg).getString("error_code");
                    }
                } catch (JSONException e) {
                    Timber.e(e, "unable to parse: %s", lastError.getMessage());
                }

                // Only the RECORD_NOT_FOUND code clears DatInfo; any other code or an unparsable
                // message is just logged.
                if ("RECORD_NOT_FOUND".equals(errorCode)) {
                    Timber.e("should not happen: force new public key exchange");
                    actionCreator.clearDatInfo();
                } else {
                    Timber.e(response.getError(), "FAILED: what to do?");
                }

                // Falls back to the token callDatProcess saved before clearing it, as long as that
                // saved token has not expired; either status then reaches MSG_GET_DAT_CALLBACK and
                // ends the call.
                if (!store.getState().datInfo().isPreviousDatExpired()) {
                    actionCreator.setDatToken(store.getState().datInfo().previousValidDat());
                    actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
                } else {
                    actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
                }
            }
        }
    };

    /**
     * Runs the steps posted by onStateChanged, by the empty-token timeout and by the AKA fallback
     * on handler's thread; returning true marks each message handled.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            Timber.d("Got msg=" + msg.what);
            switch (msg.what) {
                case MSG_FETCH_PUBLIC_KEY:
                    fetchPublicKey();
                    break;
                case MSG_FETCH_DAT_TOKEN:
                    fetchDatToken();
                    break;
                case MSG_CHECK_STATUS:
                    tryCheckStatus();
                    break;
                case MSG_GET_DAT_CALLBACK:

                    // Only the status decides the outcome: HasDatToken finishes with the stored
                    // token, NoDatToken finishes with lastError, and InProgress waits for a later
                    // SET_DAT_STATUS.
                    DatInfo.Status status = store.getState().datInfo().status();
                    switch (status) {
                        case HasDatToken:

                            DatType datType = store.getState().datInfo().datType();
                            Timber.i("Got " + datType + "===" + datTypeFilter);
                            finish(RunnerResponse.success(store.getState().datInfo().datToken()));
                            // A token from any source ends the wait, so the pending push timeout
                            // is removed to keep it from firing after finish.
                            handler.removeMessages(MSG_FCM_TIMEOUT);
                            subscription.unsubscribe();
                            removeLteNetworkAfterGettingEnrichedDat();
                            runDismissProgress.run();
                            break;
                        case InProgress:
                            break;
                        case NoDatToken:
                            // lastError holds the latest failure recorded by a step; without one
                            // the error only names the requested datTypeFilter.
                            RunnerResponse<String> response = RunnerResponse.error(
                                    lastError != null ? lastError : new AgentException("unable to fetch " + datTypeFilter));
                            finish(response);
                            handler.removeMessages(MSG_FCM_TIMEOUT);
                            subscription.unsubscribe();
                            removeLteNetworkAfterGettingEnrichedDat();
                            runDismissProgress.run();
                            break;
                        default:
                            throw new IllegalStateException("case not handled:" + status);
                    }
                    break;

                case MSG_FCM_TIMEOUT:

                    // The timeout is logged as a REM action and kept in lastError so a NoDatToken
                    // outcome reports it.
                    lastError = new FcmTimeoutException();
                    actionCreator.remAction(remActionFactory.getRemAction("FcmTimeout", lastError));
                    Timber.i("FCM Timeout Error : %s", lastError.getMessage());

                    // An unexpired stored token is still returned; datTypeFilter takes the stored
                    // type, which the finish path logs.
                    if (!store.getState().datInfo().isExpired()) {
                        datTypeFilter = store.getState().datInfo().datType();
                        actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
                    } else {
                        actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
                    }
                    // Unsubscribing stops further store-driven steps; messages already queued on
                    // handler still run.
                    subscription.unsubscribe();
                    break;
                case MSG_FETCH_AKA_TOKEN:
                    fetchAkaToken();
                    break;
                case MSG_FETCH_DAT_AKA_TOKEN:
                    fetchDatAkaToken();
                    break;
                case MSG_SAVE_NETWORK_DETAILS:
                    saveNetworkDetails();
                    break;
                default:
                    throw new IllegalStateException("case not handled: " + msg.what);
            }
            return true;
        }
    };

    /**
     * Same success handling as fetchDatConsumer, used by fetchDatAkaToken: a newer token is stored
     * as Ldat, an older one keeps the current token, and an empty one waits for a push under the
     * FCM_TIMEOUT deadline.
     */
    private void fetchDatConsumerSuccessLogic(RunnerResponse<String> response) {
        String newToken = response.getResult();

        if (newToken.length() > 0) {
            if (overwriteDat(newToken)) {
                Timber.d("overwrite DAT");
                actionCreator.setDatToken(newToken);
                actionCreator.setDatType(DatType.Ldat);
            } else {
                Timber.d("ignore new LDAT");
                actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
            }
        } else {
            Timber.d("Waiting for FDAT");
            // waiting for FCM
            actionCreator.setDatStatus(DatInfo.Status.InProgress);
            handler.sendEmptyMessageDelayed(MSG_FCM_TIMEOUT, FCM_TIMEOUT);
        }
    }

    /**
     * Called on the finish paths in handlerCallback and callDatProcess to release the network
     * obtained through lteConverterApi.
     */
    private void removeLteNetworkAfterGettingEnrichedDat() {
        lteConverterApi.unRegisterNetwork();
    }

    /**
     * Runs PublicKeyTask; on success the DAT_PK field becomes the stored public key, whose
     * SET_PUBLIC_KEY action leads onStateChanged to network enrichment or fetchDatToken. A failed
     * request or a reply without DAT_PK sets NoDatToken, which ends the call through
     * MSG_GET_DAT_CALLBACK.
     */
    void fetchPublicKey() {
        Timber.d("entered");
        if (isCancelled()) {
            return;
        }

        // Setting InProgress also posts MSG_GET_DAT_CALLBACK through onStateChanged; that case
        // does nothing for InProgress.
        actionCreator.setDatStatus(DatInfo.Status.InProgress);

        // onErrorReturn turns any thrown error into an error RunnerResponse, so failures arrive at
        // the consumer as responses instead of as stream errors.
        disposable.add(
                new PublicKeyTask().createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new ConsumerCallback<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> response) {
                                if (response.isSuccess()) {
                                    Timber.d("INIT REG done");

                                    try {
                                        JSONObject json = new JSONObject(response.getResult());
                                        String pukString = json.getString("DAT_PK");
                                        actionCreator.setPublicKey(pukString);

                                        Timber.d(store.getState().datInfo().publicKey(), " stored device key ");
                                    } catch (JSONException e) {
                                        Timber.e(e, "Failed to parse json: %s", response.getResult());
                                        actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
                                    }
                                } else {
                                    Timber.d(response.getError(), "request failed");
                                    actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
                                }
                            }
                        })
        );
    }

    /**
     * Decides whether a fetched token replaces the stored one by comparing the exp claim of its
     * JWT payload with DatInfo's expiry. It returns true when there is no stored expiry or the new
     * exp is later; an equal or earlier exp, or a payload that fails to parse, returns false.
     */
    boolean overwriteDat(String newToken) {
        boolean rc = false;
        try {
            CryptoUtils.JWT jwt = new CryptoUtils.JWT(newToken);
            jwt.parse();

            String jsonPayload = jwt.getPayloadString();
            JSONObject json = new JSONObject(jsonPayload);

            String expInSecs = json.getString("exp");
            // exp is in seconds and Date takes milliseconds, so exp "100" becomes 100000 ms.
            Date ldatExpiry = new Date(Long.valueOf(expInSecs) * 1000L);

            Date expiry = store.getState().datInfo().getExpiry();

            if (expiry != null) {
                Timber.d("ldat expiry=" + new DateUtil().getTimeStamp(ldatExpiry) + " current expiry=" + new DateUtil().getTimeStamp(expiry));
                // Example: stored expiry 1000 ms and new exp 2000 ms make after() true, so the
                // token is overwritten; a gap above EXPIRY_WINDOW also means a later exp.
                if (ldatExpiry.after(expiry) || ((ldatExpiry.getTime() - expiry.getTime()) > EXPIRY_WINDOW)) {
                    rc = true;
                }
            } else {
                rc = true;
            }

        } catch (CryptoException | JSONException e) {
            Timber.e(e, "got exception in overwriteDat");
        }
        return rc;
    }

    /**
     * Requests a DAT with DatTokenTask and hands the result to fetchDatConsumer. Without a stored
     * public key it returns without changing the status.
     */
    void fetchDatToken() {
        Timber.d("entered");
        if (store.getState().datInfo().publicKey().isEmpty()) {
            // no even a public key
            return;
        }

        if (isCancelled()) {
            return;
        }
        actionCreator.setDatStatus(DatInfo.Status.InProgress);

        disposable.add(
                new DatTokenTask().createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(fetchDatConsumer)
        );
    }

    /**
     * Runs after SET_AKA_TOKEN and fetches the DAT with DatAkaTokenTask. A failed request drops to
     * datLogicForAkaFailure, which switches the flow to Ldat.
     */
    void fetchDatAkaToken() {
        Timber.d("entered");
        actionCreator.setDatStatus(DatInfo.Status.InProgress);

        disposable.add(
                new DatAkaTokenTask().createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new ConsumerCallback<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> response) throws Exception {
                                if (response.isSuccess()) {
                                    fetchDatConsumerSuccessLogic(response);
                                } else {
                                    Timber.d("DAT AKA Token Failure", response.getError());
                                    datLogicForAkaFailure();
                                }
                            }
                        })
        );
    }

    /**
     * True when the stored DAT is expired; used to pick a fetch in checkStatus and to decide
     * whether an offline run can still return the stored token.
     */
    boolean needToFetchDat() {
        boolean rc = store.getState().datInfo().isExpired();
        Timber.d("needs to fetch DAT: rc = " + rc);
        return rc;
    }

    /**
     * Chooses the next step from the current state in priority order, or sets HasDatToken when
     * nothing is left to do. It throws NoNetworkException without a network and NoFcmException for
     * Fdat when the push type is PushNone; callers turn either into a failed result.
     */
    void checkStatus() throws AgentException {
        if (!networkUtils.isNetwork()) {
            throw new NoNetworkException();
        }

        // In this class an Fdat is stored only by processPush, so a push type of PushNone fails
        // early and records the error in lastError.
        if (datTypeFilter == DatType.Fdat) {
            if (store.getState().datInfo().pushType() == PushType.PushNone) {
                lastError = new NoFcmException();

                throw lastError;
            }
        }

        // With push enabled but no FCM id yet, DatInfo is reset and FcmIdService is started; the
        // checks below still run in the same pass.
        if (store.getState().datInfo().fcmId().isEmpty() && store.getState().datInfo().pushType() != PushType.PushNone) {
            // no FCM id yet and didn't already start fetching
            actionCreator.clearDatInfo();
            actionCreator.setDatStatus(DatInfo.Status.InProgress);

            Context applicationContext = store.getState().serviceContext();
            Intent intent = new Intent(applicationContext, FcmIdService.class);
            applicationContext.startService(intent);
        }

        // Only the first matching branch runs. Example: an Ldat request with an empty public key
        // goes to fetchPublicKey even when the token is also expired, and the fetch waits for
        // SET_PUBLIC_KEY.
        if (datTypeFilter == DatType.AKAdat && !RunTimeVariables.getInstance().isAkaTokenReceived()) {
            fetchAkaToken();
        }
        // if not FCM and no public key
        else if (datTypeFilter == DatType.Ldat && store.getState().datInfo().publicKey().isEmpty()) {
            fetchPublicKey();
        } else if (lteEnabled && !store.getState().datInfo().publicKey().isEmpty() &&
                !store.getState().datInfo().saveNetworkDetails()) {
            // Enrichment comes after the key and before the DAT request; its SET_NETWORK_DETAILS
            // action leads to fetchDatToken.
            saveNetworkDetails();
        }
        // AKA Token
        else if (datTypeFilter == DatType.AKAdat &&
                store.getState().sitInfo().akaToken().isEmpty()) {
            fetchAkaToken();
        }
        // if expired, fetch new DAT
        else if (needToFetchDat()) {
            // An expired token is refetched by the route that matches the type; no other type
            // starts a fetch here.
            if (datTypeFilter == DatType.Fdat || datTypeFilter == DatType.Ldat) {
                fetchDatToken();
            } else if (datTypeFilter == DatType.AKAdat) {
                fetchDatAkaToken();
            }
        }
        // all done
        else {
            // Nothing is missing and the token is unexpired; the status change reaches
            // MSG_GET_DAT_CALLBACK, which finishes with the stored token.
            actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
        }
        Timber.d("status=" + store.getState().datInfo().status());
    }

    /**
     * Gets an AKA token through AkaTokenTask using the helper library of agentServiceConnection.
     * Success sets the received flag checked by checkStatus and stores the token, whose
     * SET_AKA_TOKEN action leads to fetchDatAkaToken; failure falls back to datLogicForAkaFailure.
     */
    private void fetchAkaToken() {
        Timber.d("entered");
        if (isCancelled()) {
            return;
        }
        actionCreator.setDatStatus(DatInfo.Status.InProgress);

        AkaTokenTask task = new AkaTokenTask(agentServiceConnection.getHelperLibrary());

        disposable.add(
                task.createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(@NonNull RunnerResponse<String> response) throws Exception {
                                // The REM action records the response error, or null on success.
                                actionCreator.remAction(remActionFactory.getRemAction("Aka_Token_Response",
                                        checkForError(response)));
                                if (response.isSuccess()) {
                                    RunTimeVariables.getInstance().setAkaTokenReceived(true);
                                    Timber.d("aka token received");
                                    try {
                                        String akaToken = response.getResult();
                                        actionCreator.setAkaToken(akaToken);
                                    } catch (Exception e) {
                                        Timber.e(e, "Failed to parse json: %s", response.getResult());
                                        datLogicForAkaFailure();
                                    }
                                } else {
                                    Timber.d(response.getError(), "request failed");
                                    datLogicForAkaFailure();
                                }
                            }
                        })
        );
    }

    /**
     * Returns the error of a failed response and null for a successful one.
     */
    private AgentException checkForError(RunnerResponse<String> response) {
        AgentException error = null;
        if (!response.isSuccess()) {
            error = response.getError();
        }
        return error;
    }

    /**
     * Runs checkStatus from a message; a failure is logged and ends the call with NoDatToken.
     */
    public void tryCheckStatus() {
        try {
            checkStatus();
        } catch (AgentException exception) {
            Timber.d(exception, "checkStatus failed: %s", exception.toMsg());
            lastError = exception;
            // The status change posts MSG_GET_DAT_CALLBACK, which finishes with this exception
            // taken from lastError.
            actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
        }
    }

    /**
     * Maps the store's last action to the next message. Posting to handler instead of calling a
     * step directly defers it until the current dispatch has returned; actions not listed are
     * ignored.
     */
    @Override
    public void onStateChanged() {
        switch (store.getState().lastAction()) {
            // AKAdat goes straight to the AKA token; other types start the key exchange only when
            // an FCM id is present.
            case SET_FCM_ID:
                if (datTypeFilter == DatType.AKAdat) {
                    handler.sendEmptyMessage(MSG_FETCH_AKA_TOKEN);
                } else if (!store.getState().datInfo().fcmId().isEmpty()) {
                    handler.sendEmptyMessage(MSG_FETCH_PUBLIC_KEY);
                }
                break;
            // On the mobile path the network details are saved before the DAT is requested;
            // otherwise the DAT is requested at once.
            case SET_PUBLIC_KEY:
                if (lteEnabled) {
                    handler.sendEmptyMessage(MSG_SAVE_NETWORK_DETAILS);
                } else {
                    handler.sendEmptyMessage(MSG_FETCH_DAT_TOKEN);
                }
                break;
            // A new token triggers a fresh checkStatus pass, which sets HasDatToken when nothing
            // else is needed.
            case SET_DAT_TOKEN:
                handler.sendEmptyMessage(MSG_CHECK_STATUS);
                break;
            case SET_DAT_STATUS:
                handler.sendEmptyMessage(MSG_GET_DAT_CALLBACK);
                break;
            case SET_AKA_TOKEN:
                handler.sendEmptyMessage(MSG_FETCH_DAT_AKA_TOKEN);
                break;
            case SET_NETWORK_DETAILS:
                handler.sendEmptyMessage(MSG_FETCH_DAT_TOKEN);
                break;
            default:
                break;
        }
    }

    /**
     * Stores a pushed DAT as Fdat with status HasDatToken, without the expiry comparison
     * overwriteDat applies to fetched tokens; pushes lacking KEY_DAT change nothing. The status
     * change finishes a waiting call through MSG_GET_DAT_CALLBACK, which also removes the pending
     * timeout.
     */
    public void processPush(Map<String, String> data) {
        if (data.containsKey(KEY_DAT)) {
            Timber.d(KEY_DAT + " received");
            actionCreator.setDatToken(data.get(KEY_DAT));
            actionCreator.setDatType(DatType.Fdat);
            actionCreator.setDatStatus(DatInfo.Status.HasDatToken);

            actionCreator.remAction(remActionFactory.getRemAction("FCM_DAT_Push", null));
        }
    }

    /**
     * Unwraps a Firebase message to its data map.
     */
    public void processPush(RemoteMessage remoteMessage) {
        Timber.d("Message data keys: " + remoteMessage.getData().keySet());

        processPush(remoteMessage.getData());
    }

    /**
     * Besides the base cancellation, drops every Rx subscription in disposable so no further
     * results dispatch actions, and clears lteConverterApi.
     */
    @Override
    public void cancel() {
        super.cancel();
        disposable.clear();
        lteConverterApi.clear();
    }

    /**
     * Sends network details through DatEnrichmentTask over lteNetwork. It needs a stored public
     * key and an uncancelled call; otherwise it returns with the status unchanged.
     */
    private void saveNetworkDetails() {
        if (store.getState().datInfo().publicKey().isEmpty()) {
            // no even a public key
            return;
        }

        if (isCancelled()) {
            return;
        }

        actionCreator.setDatStatus(DatInfo.Status.InProgress);

        disposable.add(
                new DatEnrichmentTask(lteNetwork).createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new ConsumerCallback<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> response) throws Exception {
                                // Success and failure both set network details to true, so the
                                // flow moves on to fetchDatToken either way.
                                if (response.isSuccess()) {
                                    Timber.d("Save network details success", response.getResult());
                                    actionCreator.setNetworkDetails(true);
                                } else {
                                    Timber.d("Save network details failed", response.getError());
                                    actionCreator.setNetworkDetails(true);
                                }
                            }
                        })
        );
    }

    /**
     * Feeds each message from remoteMessageManager to processPush on the main thread; stream
     * errors are only logged at verbose level.
     */
    void subscribeForDat() {
        disposable.add(
                remoteMessageManager.getObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RemoteMessage>() {
                            @Override
                            public void accept(@NonNull RemoteMessage remoteMessage) throws Exception {
                                Timber.d("push received, has " + KEY_DAT + ": "
                                        + remoteMessage.getData().containsKey(KEY_DAT));
                                processPush(remoteMessage);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Timber.v(throwable);
                            }
                        })
        );
    }

    /**
     * Entry point of the callable; all work starts in datLogic.
     */
    @Override
    public void run() {
        datLogic();
    }

    /**
     * Reads TelephonyManager.hasCarrierPrivileges, which exists from API 22; below that, or on any
     * exception, it returns false.
     */
    private boolean checkCarrierPrivileges() {
        boolean carrierPrivilegesStatus = false;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                TelephonyManager tm = (TelephonyManager) store.getState().serviceContext().getSystemService(Context.TELEPHONY_SERVICE);
                carrierPrivilegesStatus = tm.hasCarrierPrivileges();
                // Resetting the AKA flag makes checkStatus fetch a fresh AKA token for an AKAdat
                // request in this call.
                RunTimeVariables.getInstance().setAkaTokenReceived(false);
            }
        } catch (Exception e) {
            Timber.d("Error Checking Carrier Privileges");
        }
        return carrierPrivilegesStatus;
    }

    /**
     * Fallback when the AKA route fails: the call continues as an Ldat request starting from the
     * public key exchange, with lteEnabled chosen from the active networks. Without any network it
     * ends with NoNetworkException through NoDatToken.
     */
    private void datLogicForAkaFailure() {
        if (androidUtils.getActiveTMobileNetwork(context) && androidUtils.getActiveWifiNetwork(context)) {
            datTypeFilter = DatType.Ldat;
            // On API 21 to 26 (LOLLIPOP to O) a mobile network is requested first and the key
            // exchange waits for that callback; a null network sets lteEnabled false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {

                lteConverterApi.getLteNetwork(new LteConverterApi.LteForceCallbacks() {
                    @Override
                    public void onForceConvertLteResult(Network network) {
                        lteNetwork = network;
                        lteEnabled = lteNetwork != null;
                        handler.sendEmptyMessage(MSG_FETCH_PUBLIC_KEY);
                    }
                });
            } else {
                handler.sendEmptyMessage(MSG_FETCH_PUBLIC_KEY);
            }
        } else {
            // If neither network check passes, lteEnabled keeps its previous value.
            datTypeFilter = DatType.Ldat;

            if (androidUtils.getActiveTMobileNetwork(context)) {
                lteEnabled = true;
            } else if (androidUtils.getActiveWifiNetwork(context)) {
                lteEnabled = false;
            }

            // public key exchange only require network
            if (networkUtils.isNetwork()) {
                handler.sendEmptyMessage(MSG_FETCH_PUBLIC_KEY);
            } else {
                lastError = new NoNetworkException();
                actionCreator.setDatStatus(DatInfo.Status.NoDatToken);
            }
        }
    }

    /**
     * Picks the token type and network, then starts callDatProcess. With akaOff false, carrier
     * privileges plus an AKAdat request keep AKAdat with lteEnabled false; every other case
     * becomes Ldat. Without a network the call finishes at once, with the stored token when it is
     * unexpired and with NoNetworkException otherwise.
     */
    private void datLogic() {
        try {
            if (!store.getState().akaOff()) {
                // checkCarrierPrivileges runs before the type test, so on API 22 and above its
                // flag reset happens whenever akaOff is false.
                if (checkCarrierPrivileges() && datTypeFilter == DatType.AKAdat) {
                    lteEnabled = false;
                    if (networkUtils.isNetwork()) {
                        callDatProcess();
                    } else {
                        RunnerResponse<String> response = RunnerResponse.error(new NoNetworkException());
                        // Offline, an unexpired stored token still counts as success; the spinner
                        // has not been shown yet, so nothing needs dismissing.
                        if (!needToFetchDat()) {
                            response = RunnerResponse.success(store.getState().datInfo().datToken());
                        }
                        finish(response);
                    }
                } else if (androidUtils.getActiveTMobileNetwork(context) && androidUtils.getActiveWifiNetwork(context)) {
                    // With both network checks passing, the request becomes Ldat and, on API 21 to
                    // 26, waits for the forced mobile network before callDatProcess; lteEnabled is
                    // true only if that network was obtained.
                    datTypeFilter = DatType.Ldat;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {

                        lteConverterApi.getLteNetwork(new LteConverterApi.LteForceCallbacks() {
                            @Override
                            public void onForceConvertLteResult(Network network) {
                                lteNetwork = network;
                                lteEnabled = lteNetwork != null;
                                callDatProcess();
                            }
                        });
                    } else {
                        callDatProcess();
                    }
                } else {
                    // With at most one network check passing, lteEnabled follows the first check,
                    // then the second; if neither passes it keeps its previous value.
                    datTypeFilter = DatType.Ldat;

                    if (androidUtils.getActiveTMobileNetwork(context)) {
                        lteEnabled = true;
                    } else if (androidUtils.getActiveWifiNetwork(context)) {
                        lteEnabled = false;
                    }

                    // public key exchange only require network
                    if (networkUtils.isNetwork()) {
                        callDatProcess();
                    } else {
                        RunnerResponse<String> response = RunnerResponse.error(new NoNetworkException());
                        if (!needToFetchDat()) {
                            response = RunnerResponse.success(store.getState().datInfo().datToken());
                        }
                        finish(response);
                    }
                }
            } else {
                // With akaOff true the AKA route is skipped and the same Ldat selection as above
                // applies.
                if (androidUtils.getActiveTMobileNetwork(context) && androidUtils.getActiveWifiNetwork(context)) {
                    datTypeFilter = DatType.Ldat;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                        lteConverterApi.getLteNetwork(new LteConverterApi.LteForceCallbacks() {
                            @Override
                            public void onForceConvertLteResult(Network network) {
                                lteNetwork = network;
                                lteEnabled = lteNetwork != null;
                                callDatProcess();
                            }
                        });
                    } else {
                        callDatProcess();
                    }
                } else {
                    datTypeFilter = DatType.Ldat;

                    if (androidUtils.getActiveTMobileNetwork(context)) {
                        lteEnabled = true;
                    } else if (androidUtils.getActiveWifiNetwork(context)) {
                        lteEnabled = false;
                    }

                    // public key exchange only require network
                    if (networkUtils.isNetwork()) {
                        callDatProcess();
                    } else {
                        RunnerResponse<String> response = RunnerResponse.error(new NoNetworkException());
                        if (!needToFetchDat()) {
                            response = RunnerResponse.success(store.getState().datInfo().datToken());
                        }
                        finish(response);
                    }
                }
            }
        } catch (Exception exception) {
            // An exception during selection or setup finishes the call with it wrapped in an
            // AgentException and removes the spinner.
            RunnerResponse<String> response = RunnerResponse.error(new AgentException(exception));
            Timber.e("Exception Log : %s", response.getError().getMessage());
            finish(response);
            runDismissProgress.run();
        }
    }

    /**
     * Shows the spinner, prepares Firebase and the Store subscription, opens a REM transaction,
     * discards a token that must be refetched, then acts on the resulting status: finish now,
     * start checkStatus, or keep waiting for a fetch already in progress.
     */
    private void callDatProcess() {
        runShowProgress.run();

        FirebaseApp.initializeApp(context);

        // Seeds the store with the current Firebase token when none is stored and one is
        // available.
        if (store.getState().datInfo().fcmId().isEmpty()
                && FirebaseInstanceId.getInstance() != null
                && FirebaseInstanceId.getInstance().getToken() != null) {
            actionCreator.setFcmId(FirebaseInstanceId.getInstance().getToken());
        }

        // Both the subscription and handler are set up before any action is dispatched below,
        // since onStateChanged posts to handler.
        subscription = store.subscribe(this);
        handler = new Handler(handlerCallback);

        // Starts the REM transaction with a random sdkId, client and transaction ids from
        // userInfo, and a network type of Mobile when lteEnabled is true and WiFi otherwise; the
        // remaining fields start empty or zero.
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId("")
                .clientId(store.getState().userInfo().clientId())
                .transactionId(store.getState().userInfo().transId())
                .initiatingAction("Get DAT")
                .startTime(AgentService.timeManager.timeNow())
                .endTime(0L)
                .ssoTtlRemaining("")
                .networkType(lteEnabled ? "Mobile" : "WiFi")
                .userJwt("")
                .userScope("")
                .userEntitlement("")
                .status("")
                .errorCode("")
                .errorDescription("")
                .actions(new ArrayList<>())
                .build();
        actionCreator.remTransStart(remTransaction);

        actionCreator.remAction(remActionFactory.getRemAction("GetDat", null));

        Timber.d("store.getState().datInfo().status() : %s", store.getState().datInfo().status().toString());
        // In effect the token is dropped when it is expired, or when lteEnabled is true and
        // networkUtils.enrichedDat() is false.
        if (store.getState().datInfo().isExpired() ||
                (forceFetch &&
                        (store.getState().datInfo().status() == DatInfo.Status.HasDatToken)
                        && lteEnabled
                        && !networkUtils.enrichedDat()) || (!networkUtils.enrichedDat() && lteEnabled)) {

            // A still valid token is saved first so fetchDatConsumer can fall back to it if the
            // new fetch fails.
            if (!store.getState().datInfo().isExpired()) {
                actionCreator.savePreviousValidDat(store.getState().datInfo().datToken());
            }

            if (store.getState().hasDat()) {
                actionCreator.clearDatToken();
            }
        }

        // The status here reflects any clearing above. HasDatToken finishes at once and clears the
        // saved fallback; NoDatToken starts the step chain; InProgress keeps waiting for actions
        // from a fetch already running.
        switch (store.getState().datInfo().status()) {
            case HasDatToken:
                runDismissProgress.run();
                removeLteNetworkAfterGettingEnrichedDat();
                actionCreator.savePreviousValidDat("");
                subscription.unsubscribe();
                RunnerResponse<String> response = RunnerResponse.success(store.getState().datInfo().datToken());
                finish(response);
                break;
            case NoDatToken:
                try {
                    // A failure thrown before any step starts ends the call directly, with cleanup
                    // done here instead of in MSG_GET_DAT_CALLBACK.
                    checkStatus();
                } catch (AgentException exception) {
                    runDismissProgress.run();
                    removeLteNetworkAfterGettingEnrichedDat();
                    subscription.unsubscribe();
                    response = RunnerResponse.error(exception);
                    Timber.e("AgentException : %s", response.getError().getMessage());
                    finish(response);
                }
                break;
            case InProgress:
                Timber.d("fetch DAT in progress, continue");
                // keep waiting
                break;
            default:
                throw new IllegalStateException("case not handled:" + store.getState().datInfo().status());
        }
    }
}
