/*
 * Starts a deregistration as an SdkCallable. run wraps a BasDeregisterTask in its RunnerResponse
 * observable, does the work on the network scheduler from RxUtils, delivers the result on the
 * Android main thread and ends the call by passing the response to finish. Errors in the stream
 * become an error RunnerResponse, so finish is reached on success and on failure.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class BasDeregisterCall extends SdkCallable<String> {
    @Inject
    Store<AppAction, State> store;

    Activity starterActivity;

    @Inject
    ActionCreator actionCreator;

    @Inject
    RxUtils rxUtils;

    /**
     * The component fills store, actionCreator and rxUtils before the activity is kept; rxUtils
     * must be set before run() builds the stream.
     */
    public BasDeregisterCall(Activity starterActivity) {
        Injection.instance().getComponent().inject(this);

        this.starterActivity = starterActivity;

    }

    @Override
    public void run() {

        // subscribeOn picks the thread for the task's work and observeOn moves delivery to the
        // main thread; onErrorReturn sits after observeOn, so a failure also arrives there as an
        // ordinary value.
        new BasDeregisterTask(starterActivity).createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        // The raw Throwable is wrapped so the response carries an AgentException
                        // whatever was thrown upstream.
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new ConsumerCallback<RunnerResponse<String>>() {
                    @Override
                    public void accept(@NonNull RunnerResponse<String> response) throws Exception {
                        // The qualified this is needed because a plain this here is the anonymous
                        // ConsumerCallback.
                        BasDeregisterCall.this.finish(response);
                    }
                });
    }
}
