/*
 * Carries out a manage-push-token request as an SdkCallable yielding Boolean and records it as a
 * REM transaction. run reads user info from the store, starts a transaction through actionCreator,
 * and logs a send action against the configured SIT SES URL. It then runs a ManagePushTokenTask on
 * the network scheduler. The result comes back on the Android main thread, where a response action
 * is logged and finish is called with it. Injection happens in the constructor, before run,
 * because run relies on the injected store, actionCreator, networkUtils, rxUtils and
 * remActionFactory.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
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

public class ManagePushTokenCall extends SdkCallable<Boolean> {

    /**
     * The injected fields are package-visible so the members injector can assign them directly.
     */
    @Inject
    ActionCreator actionCreator;

    @Inject
    Store<AppAction, State> store;

    @Inject
    AndroidUtils androidUtils;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    RxUtils rxUtils;

    Configuration configuration;
    IHelperLibrary helperLibrary;
    /**
     * Holds the subscription started in run so that cancel can drop it.
     */
    CompositeDisposable disposable;

    /**
     * Request values passed unchanged to ManagePushTokenTask.
     */
    String serviceName;
    String msisdn;
    int operation;
    String pushToken;
    String packageName;
    String akaToken;

    public ManagePushTokenCall(String serviceName, String msisdn, int operation, String pushToken,
                               String packageName, String akaToken, Configuration configuration,
                               IHelperLibrary helperLibrary) {
        //
        // Perform dependency injection for this instance.
        //

        Injection.instance().getComponent().inject(this);

        //
        // Store the input parameters.
        //

        this.serviceName = serviceName;
        this.msisdn = msisdn;
        this.operation = operation;
        this.pushToken = pushToken;
        this.packageName = packageName;
        this.akaToken = akaToken;

        //
        // Store the other parameters.
        //

        this.helperLibrary = helperLibrary;
        this.configuration = configuration;
        // Created here so that cancel also works when run was never called; clearing an empty
        // composite does nothing.
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void cancel() {
        super.cancel();
        // clear disposes the pending subscription and leaves the composite usable; if the result
        // has not arrived yet, accept never runs, so neither the response action nor finish
        // happens for that run.
        disposable.clear();
    }

    /**
     * Returns null for a successful response and the response's error otherwise, so the response
     * REM action records the error only on failure.
     */
    AgentException checkForError(RunnerResponse<Boolean> response) {

        AgentException error = null;

        if (!response.isSuccess()) {
            error = response.getError();
        }

        return error;
    }

    @Override
    public void run() {

        // User info is read from the store state at the moment run starts, not when the call is
        // constructed.
        UserInfo userInfo = store.getState().userInfo();

        // Each run gets a fresh random sdkId. endTime starts at 0 and the status and error fields
        // start as empty strings. The network type is "WiFi" when networkUtils.isWifi() is true
        // and "Mobile" otherwise.
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(userInfo.userId())
                .clientId(userInfo.clientId())
                .transactionId(userInfo.transId())
                .initiatingAction("Manage Push Token")
                .startTime(AgentService.timeManager.timeNow())
                .endTime(0)
                .ssoTtlRemaining("")
                .networkType(networkUtils.isWifi() ? "WiFi" : "Mobile")
                .userJwt("")
                .userScope("")
                .userEntitlement("")
                .status("")
                .errorCode("")
                .errorDescription("")
                .actions(new ArrayList<>()).build();
        // Dispatched before the send action and before the task starts.
        actionCreator.remTransStart(remTransaction);

        // REM the send action for the manage push token request call
        actionCreator.remAction(remActionFactory.getRemActionSender(
                "Manage_Push_Token_Send", configuration.getSIT_SES_URL(), null));

        // A new task is built on each run, sharing this call's helperLibrary.
        ManagePushTokenTask akaTokenTask = new ManagePushTokenTask(this.serviceName, this.msisdn, this.operation,
                this.pushToken, this.packageName, this.akaToken, this.helperLibrary);
        // subscribeOn moves the blocking helper call onto the network scheduler, and observeOn
        // delivers the result on the main thread. onErrorReturn turns anything the task throws,
        // such as the IllegalStateException for a null API response, into an error RunnerResponse
        // wrapping an AgentException. Such errors therefore reach accept as responses rather than
        // going to onError.
        this.disposable.add(akaTokenTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<Boolean>>() {
                    @Override
                    public RunnerResponse<Boolean> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new Consumer<RunnerResponse<Boolean>>() {
                    @Override
                    public void accept(@NonNull RunnerResponse<Boolean> response) throws Exception {

                        // The response action is logged before finish; checkForError supplies null
                        // when the request succeeded.
                        actionCreator.remAction(remActionFactory.getRemAction("Manage_Push_Token_Response", checkForError(response)));

                        finish(response);
                    }
                }));
    }
}
