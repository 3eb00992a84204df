/*
 * Runs one AKA token request through the helper library as an SdkCallable<String>. run() opens a
 * tracking transaction from the user info in the store and records a send action. It then executes
 * AkaTokenTask on the network scheduler and delivers the RunnerResponse on the Android main
 * thread. A thrown error is turned into an error response, so in either case the subscriber
 * records a response action and then calls finish. The CompositeDisposable ties cancel to the
 * pending request, so clearing it first stops that delivery.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

public class AkaTokenCall extends SdkCallable<String> {

    @Inject
    Store<AppAction, State> store;

    @Inject
    ActionCreator actionCreator;

    @Inject
    AndroidUtils androidUtils;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    RxUtils rxUtils;

    /**
     * Supplied by the constructor rather than injected, and handed to each AkaTokenTask.
     */
    IHelperLibrary helperLibrary;
    Configuration configuration;
    CompositeDisposable disposable;

    public AkaTokenCall(Configuration configuration, IHelperLibrary helperLibrary) {
        // Fills the @Inject fields first so run() can use them; the remaining fields come from the
        // arguments.
        Injection.instance().getComponent().inject(this);
        this.helperLibrary = helperLibrary;
        this.configuration = configuration;
        disposable = new CompositeDisposable();
    }

    @Override
    public void cancel() {
        super.cancel();
        // clear() disposes the pending subscription so its consumer no longer runs, and leaves the
        // container usable for later additions.
        disposable.clear();
    }

    /**
     * Returns the response's error when it failed and null when it succeeded; this value becomes
     * the error of the response action.
     */
    AgentException checkForError(RunnerResponse<String> response) {
        AgentException result = null;
        if (!response.isSuccess()) {
            result = response.getError();
        }
        return result;
    }

    @Override
    public void run() {

        final UserInfo userInfo = store.getState().userInfo();
        // Each run gets a fresh random sdkId. The end time, status and error fields start as 0L or
        // empty and are not filled in here.
        final RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(userInfo.userId())
                .clientId(userInfo.clientId())
                .transactionId(userInfo.transId())
                .initiatingAction("Get AKA Token")
                .startTime(AgentService.timeManager.timeNow())
                .endTime(0L)
                .ssoTtlRemaining("")
                .networkType(networkUtils.isWifi() ? "WiFi" : "Mobile")
                .userJwt("")
                .userScope("")
                .userEntitlement("")
                .status("")
                .errorCode("")
                .errorDescription("")
                .actions(new ArrayList<>())
                .build();
        actionCreator.remTransStart(remTransaction);

        // Recorded before the task is subscribed, so the send action always precedes the response
        // action.
        actionCreator.remAction(remActionFactory.getRemActionSender("Aka_Token_Send", configuration.getSIT_SES_URL(), null));

        final AkaTokenTask akaTokenTask = new AkaTokenTask(helperLibrary);
        // subscribeOn moves the blocking helper-library call off the caller's thread. observeOn
        // brings the result back to the main thread for the actions and finish.
        disposable.add(akaTokenTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        // Any exception, such as the IllegalStateException AkaTokenTask throws on
                        // a null response, becomes an error response wrapping AgentException. The
                        // subscriber therefore never receives an error signal.
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })

                .subscribe(new Consumer<RunnerResponse<String>>() {
                    @Override
                    public void accept(@NonNull RunnerResponse<String> response) throws Exception {

                        // The response action is recorded before finish hands the result to the
                        // base class.
                        actionCreator.remAction(remActionFactory.getRemAction("Aka_Token_Response", checkForError(response)));
                        finish(response);
                    }
                }));
    }
}
