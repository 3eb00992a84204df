/*
 * Sends one manage-push-token request through an IHelperLibrary and reports the outcome as a
 * RunnerResponse of Boolean. The constructor stores the request values; call builds the API
 * request, invokes the helper synchronously and maps the result. createRunnerResponseObservable
 * defers call until subscription.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIResponse;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class ManagePushTokenTask implements Callable {

    String serviceName;
    String msisdn;
    int operation;
    String pushToken;
    String packageName;
    String akaToken;

    IHelperLibrary helperLibrary;

    public ManagePushTokenTask(String serviceName, String msisdn, int operation, String pushToken,
                               String packageName, String akaToken, IHelperLibrary helperLibrary) {

        Injection.instance().getComponent().inject(this);

        this.serviceName = serviceName;
        this.msisdn = msisdn;
        this.operation = operation;
        this.pushToken = pushToken;
        this.packageName = packageName;
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
    }

    @Override
    public RunnerResponse<Boolean> call() {

        RunnerResponse<Boolean> response;

        //
        // Call the manage push token method.
        //

        try {
            // The three arguments between packageName and akaToken are fixed at 0, null and null;
            // the other six come from this task's fields.
            ManagePushTokenAPIRequest request = new ManagePushTokenAPIRequest(
                    this.serviceName, this.msisdn, this.operation,
                    this.pushToken, this.packageName, 0, null,
                    null, this.akaToken);
            ManagePushTokenAPIResponse apiResponse = helperLibrary.managePushToken(request);

            // Not caught here; ManagePushTokenCall turns it into an error response through
            // onErrorReturn.
            if (apiResponse == null) {
                throw new IllegalStateException("Null data response received!");
            }

            if (apiResponse.hasErrors()) {
                response = RunnerResponse.error(apiResponse.getAgentException());
            } else {
                // A response without errors still carries the API's isSuccess value, so
                // success(false) is possible.
                response = RunnerResponse.success(apiResponse.isSuccess());
            }
        } catch (RemoteException remoteException) {
            // A remote-call failure becomes an error response wrapping a CommunicationException.
            response = RunnerResponse.error(new CommunicationException(remoteException));
        }

        return response;
    }

    public Observable<RunnerResponse<Boolean>> createRunnerResponseObservable() {
        return Observable.fromCallable(this);
    }
}
