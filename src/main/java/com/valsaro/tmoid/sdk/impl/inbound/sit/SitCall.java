/*
 * Runs one session-instance-token request as an SdkCallable. run() opens a reporting transaction
 * from the user ids in the store's state and records a send action. It then has SitTask ask the
 * helper library for a token on the network scheduler, passing the service name, fingerprint and
 * akaToken given to the constructor. The single result, or any throwable turned into an error
 * RunnerResponse, arrives on the Android main thread. There a response action is recorded and
 * finish(response) hands the result to SdkCallable. cancel() clears the held subscription so that
 * a cancelled call finishes nothing.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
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

public class SitCall extends SdkCallable<SessionInstanceToken> {
    @Inject
    Store<AppAction, State> store;

    @Inject
    ActionCreator actionCreator;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    RxUtils rxUtils;

    @Inject
    AndroidUtils androidUtils;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    String serviceName;
    String fingerprint;
    String akaToken;
    IHelperLibrary helperLibrary;
    Configuration configuration;

    /**
     * Holds the pending task subscription so that cancel() can dispose it before the result
     * callback runs.
     */
    CompositeDisposable disposable;


    public SitCall(String serviceName, String fingerprint, String akaToken, Configuration configuration, IHelperLibrary helperLibrary) {
        // Must run before run() is called, because it fills the @Inject fields that run() reads,
        // such as store, networkUtils, actionCreator and rxUtils.
        Injection.instance().getComponent().inject(this);
        this.serviceName = serviceName;
        this.fingerprint = fingerprint;
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
        this.configuration = configuration;
        this.disposable = new CompositeDisposable();
    }


    @Override
    public void cancel() {
        super.cancel();
        // clear() disposes the pending subscription, so the consumer below never fires after
        // cancellation. The container stays usable, unlike after dispose().
        disposable.clear();
    }

    /**
     * Returns null when the response succeeded and the response's AgentException otherwise; this
     * value is what the response action carries.
     */
    AgentException checkForError(RunnerResponse<SessionInstanceToken> response) {
        AgentException error = null;

        if (!response.isSuccess()) {
            error = response.getError();
        }
        return error;
    }

    @Override
    public void run() {
        UserInfo userInfo = store.getState().userInfo();
        // Every run gets a new random sdkId. endTime starts at 0 and the status and error fields
        // start empty. networkType is "WiFi" only if isWifi() is true, and otherwise "Mobile".
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(userInfo.userId())
                .clientId(userInfo.clientId())
                .transactionId(userInfo.transId())
                .initiatingAction("Get SIT")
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
                .actions(new ArrayList<>())
                .build();


        // The transaction starts before any of its actions is recorded; the send action carries
        // the URL from getSIT_SES_URL().
        actionCreator.remTransStart(remTransaction);

        actionCreator.remAction(remActionFactory.getRemActionSender(
                "SIT_Send",
                configuration.getSIT_SES_URL(),
                null));


        // The constructor arguments pass unchanged to the task, which builds the request from them
        // only when the Observable is subscribed.
        SitTask sitTask = new SitTask(serviceName, fingerprint, akaToken, helperLibrary);
        // subscribeOn runs the task's callable on the default network scheduler, and observeOn
        // delivers its single result on the main thread.
        disposable.add(sitTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<SessionInstanceToken>>() {
                    @Override
                    public RunnerResponse<SessionInstanceToken> apply(Throwable throwable) throws Exception {
                        // Turns any throwable into an error RunnerResponse, for example the
                        // IllegalStateException from a null helper response. Without it, subscribe
                        // has no error consumer, so the error would go to RxJavaPlugins and
                        // finish() would never run.
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new Consumer<RunnerResponse<SessionInstanceToken>>() {
                               @Override
                               public void accept(@NonNull RunnerResponse<SessionInstanceToken> response) throws Exception {
                                   // Recorded before finish(): an error response passes its
                                   // AgentException, and a success passes null.
                                   actionCreator.remAction(remActionFactory.getRemAction(
                                           "SIT_Response",
                                           checkForError(response)));

                                   // Called once per run with either a success or an error
                                   // response, unless cancel() disposed the subscription first.
                                   finish(response);
                               }
                           }
                ));
    }
}
