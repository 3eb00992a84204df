/*
 * Runs a logout as an asynchronous SDK call and reports the outcome through finish. run records a
 * REM transaction and a "Logout" action, then calls ssoManager.logout(). If the store holds a
 * non-empty DAT token, it sends a LogoutTask request on the network scheduler and handles the
 * reply on the main thread. Otherwise it finishes at once with a NoDeviceAuthTokenException error.
 * The disposable links run and cancel, so cancelling drops any pending request.
 */
package com.valsaro.tmoid.sdk.impl.inbound.logout;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoDeviceAuthTokenException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class LogoutCall extends SdkCallable<String> {

    @Inject
    ActionCreator actionCreator;

    @Inject
    Store<AppAction, State> store;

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

    @Inject
    SsoManager ssoManager;

    /**
     * Kept only so run can pass it on to the LogoutTask it creates.
     */
    Configuration configuration;
    /**
     * Holds the network subscription started in run; cancel clears it.
     */
    CompositeDisposable disposable;

    public LogoutCall(Configuration configuration) {
        // Injection must happen before run, because run reads store, actionCreator, networkUtils,
        // remActionFactory, rxUtils and ssoManager.
        Injection.instance().getComponent().inject(this);
        this.configuration = configuration;
        disposable = new CompositeDisposable();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing disposes the pending subscription, so its subscriber will not call finish after
        // a cancel.
        disposable.clear();
    }

    /**
     * Returns null for a successful response, so the RAS_Response action carries no error in that
     * case.
     */
    AgentException checkForError(RunnerResponse<String> response) {
        AgentException error = null;

        if (!response.isSuccess()) {
            error = response.getError();
        }
        return error;
    }

    @Override
    public void run() {
        // This user info is read once; later checks call store.getState() again and so see the
        // state as it is at that moment.
        final UserInfo userInfo = store.getState().userInfo();

        // Values not known at the start are empty strings and endTime is 0. The sdkId is a fresh
        // random UUID for each call.
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(userInfo.userId())
                .clientId(userInfo.clientId())
                .transactionId(userInfo.transId())
                .initiatingAction("Logout")
                .startTime(AgentService.timeManager.timeNow())
                .endTime(0L)
                .ssoTtlRemaining("")
                .networkType(
                        networkUtils.isWifi()
                                ? "WiFi" : "Mobile")
                .userJwt("")
                .userScope("")
                .userEntitlement("")
                .status("")
                .errorCode("")
                .errorDescription("")
                .actions(new ArrayList<>())
                .build();

        // The transaction is started before any action is recorded against it.
        actionCreator.remTransStart(remTransaction);

        actionCreator.remAction(remActionFactory.getRemAction("Logout", null));

        // Only the trans id, client id and SSO session id of this user reach the request body that
        // LogoutTask builds.
        IAMUser iamUser = new IAMUser(
                userInfo.transId(),
                userInfo.userId(),
                "",
                false,
                userInfo.clientId(),
                new HashMap<>());

        iamUser.setSsoSessionId(store.getState().accessToken().ssoSessionId());

        try {
            // The SSO logout runs before the DAT check, so it happens even when no server request
            // follows. If it throws AuthenticationException, no request is sent and the call
            // finishes with that error.
            ssoManager.logout();
            // The null check comes before isEmpty, so a missing token takes the error branch and
            // does not throw.
            if (store.getState().datInfo().status() == DatInfo.Status.HasDatToken
                    && store.getState().datInfo().datToken() != null
                    && !store.getState().datInfo().datToken().isEmpty()) {
                LogoutTask task = new LogoutTask(configuration, iamUser);

                // The request URL is recorded before the request is subscribed.
                actionCreator.remAction(remActionFactory.getRemActionSender("RAS_Send", task.getUrl(), null));

                // Work runs on the network scheduler, while the subscriber, and so actionCreator
                // and finish, runs on the Android main thread. onErrorReturn turns any failure
                // into an error RunnerResponse, so the single success handler sees every outcome.
                disposable.add(
                        task.createRunnerResponseObservable()
                                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(throwable -> RunnerResponse.error(new AgentException(throwable)))
                                .subscribe(
                                        response -> {
                                            // Set for every reply, including error responses, once
                                            // a request was attempted.
                                            actionCreator.setUserLogout(true);
                                            actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", checkForError(response)));

                                            finish(response);
                                        }
                                )
                );
            } else {
                // No request is sent and setUserLogout is not called in this branch.
                RunnerResponse<String> response = RunnerResponse.error(new NoDeviceAuthTokenException("logout with no DAT"));
                Timber.e("Logout Exception : %s", response.getError().getMessage());
                finish(response);
            }

        } catch (AuthenticationException e) {
            RunnerResponse<String> response = RunnerResponse.error(e);
            Timber.e("Logout Exception : %s", response.getError().getMessage());
            finish(response);
        }


    }
}
