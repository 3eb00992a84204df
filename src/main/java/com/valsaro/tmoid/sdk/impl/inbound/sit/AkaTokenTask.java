/*
 * Performs the blocking AKA token request against the helper library and folds the outcome into a
 * RunnerResponse. It returns the token on success, the response's own exception when the response
 * reports errors, or a CommunicationException when the remote call fails.
 * createRunnerResponseObservable wraps call, so the request runs only when the observable is
 * subscribed.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIResponse;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class AkaTokenTask implements Callable {

    IHelperLibrary helperLibrary;

    public AkaTokenTask(IHelperLibrary helperLibrary) {
        Injection.instance().getComponent().inject(this);
        this.helperLibrary = helperLibrary;
    }

    @Override
    public RunnerResponse<String> call() {
        RunnerResponse<String> result;

        try {
            AkaAuthAPIRequest requestObject = new AkaAuthAPIRequest();
            AkaAuthAPIResponse responseObject = helperLibrary.requestEapAkaToken(requestObject);

            // This exception is not caught here and leaves call. Through Observable.fromCallable
            // it surfaces as an error signal rather than a RunnerResponse.
            if (responseObject == null)
                throw new IllegalStateException("Null data response received!");

            result = responseObject.hasErrors() ? RunnerResponse.<String>error(responseObject.getAgentException()) : RunnerResponse.success(responseObject.getAkaToken());
        } catch (RemoteException e) {
            result = RunnerResponse.error(new CommunicationException(e));
        }
        return result;
    }

    public Observable<RunnerResponse<String>> createRunnerResponseObservable() {
        // Each subscription invokes call again, so subscribing twice sends two requests.
        return Observable.fromCallable(this);
    }
}
