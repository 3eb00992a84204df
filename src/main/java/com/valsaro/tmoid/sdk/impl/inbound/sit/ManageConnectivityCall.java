/*
 * Runs one manage-connectivity request through the helper library as an
 * SdkCallable<ManageConnectivityResponse>, using an operation code, device group and AKA token
 * fixed at construction. run() starts a tracking transaction from the store's user info and
 * records a send action. It then runs ManageConnectivityTask on the network scheduler and receives
 * its RunnerResponse on the main thread. Thrown errors become error responses, after which a
 * response action is recorded and finish is called. cancel clears the subscription held in the
 * shared CompositeDisposable, so a pending result is dropped.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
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

public class ManageConnectivityCall extends SdkCallable<ManageConnectivityResponse> {

    @Inject
    Store<AppAction, State> store;

    @Inject
    ActionCreator actionCreator;

    @Inject
    AndroidUtils androidUtils;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    RxUtils rxUtils;

    /**
     * Stored unchanged and passed to ManageConnectivityTask; this class never inspects them.
     */
    String akaToken;
    String deviceGroup;
    int operation;

    IHelperLibrary helperLibrary;
    Configuration configuration;
    CompositeDisposable disposable;

    public ManageConnectivityCall(int operation, String deviceGroup, String akaToken,
                                  Configuration configuration, IHelperLibrary helperLibrary) {
        Injection.instance().getComponent().inject(this);
        this.operation = operation;
        this.deviceGroup = deviceGroup;
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
        this.configuration = configuration;
        disposable = new CompositeDisposable();
    }

    @Override
    public void cancel() {
        // Base-class cancellation runs before the subscription is cleared. After clear(), the
        // consumer will not record a response action or call finish.
        super.cancel();
        disposable.clear();
    }

    /**
     * Null for a successful response, otherwise the response's error; the result becomes the error
     * of the response action.
     */
    AgentException checkForError(RunnerResponse<ManageConnectivityResponse> response) {
        AgentException result = null;
        if (!response.isSuccess()) {
            result = response.getError();
        }
        return result;
    }

    @Override
    public void run() {

        final UserInfo userInfo = store.getState().userInfo();
        // The transaction copies userId, clientId and transId from the store's state when run()
        // starts, with a new random sdkId and the start time from AgentService.timeManager.
        // networkType is WiFi when networkUtils reports Wi-Fi and Mobile in every other case.
        final RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(userInfo.userId())
                .clientId(userInfo.clientId())
                .transactionId(userInfo.transId())
                .initiatingAction("Manage Connectivity")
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

        // The send action names the configured SIT SES URL and is recorded before the task is
        // subscribed.
        actionCreator.remAction(remActionFactory.getRemActionSender("Manage_connectivity_send", configuration.getSIT_SES_URL(), null));

        ManageConnectivityTask manageConnectivityTask = new ManageConnectivityTask(operation, deviceGroup, akaToken, helperLibrary);
        // subscribeOn runs the task's blocking call on the default network scheduler. observeOn
        // moves delivery to the main thread, where both onErrorReturn and the consumer run.
        disposable.add(manageConnectivityTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<ManageConnectivityResponse>>() {
                    @Override
                    public RunnerResponse<ManageConnectivityResponse> apply(Throwable throwable) throws Exception {
                        // Wraps any throwable in AgentException, so the consumer sees an ordinary
                        // error response rather than an error signal.
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })

                .subscribe(new Consumer<RunnerResponse<ManageConnectivityResponse>>() {
                    @Override
                    public void accept(@NonNull RunnerResponse<ManageConnectivityResponse> response) throws Exception {

                        // Recorded before finish, so the response action is logged ahead of the
                        // result reaching the base class.
                        actionCreator.remAction(remActionFactory.getRemAction("Manage_connectivity_Response", checkForError(response)));

                        finish(response);
                    }
                }));
    }
}
