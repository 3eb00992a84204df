/*
 * Makes one blocking token request through the helper library, built from the service name,
 * fingerprint and akaToken, and folds the outcome into a RunnerResponse. A clean response is
 * converted to a SessionInstanceToken, marked valid and returned as a success. A response with
 * errors returns its AgentException, and a RemoteException is wrapped in a CommunicationException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIResponse;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class SitTask implements Callable {

    String serviceName;
    String fingerprint;
    String akaToken;
    IHelperLibrary helperLibrary;

    public SitTask(String serviceName, String fingerprint, String akaToken, IHelperLibrary helperLibrary )  {
        Injection.instance().getComponent().inject(this);
        this.serviceName = serviceName;
        this.fingerprint = fingerprint;
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
    }


    @Override
    public RunnerResponse<SessionInstanceToken> call() {
        RunnerResponse runnerResponse;
        try {

            SitAPIRequest request = new SitAPIRequest(
                    this.serviceName,
                    this.fingerprint,
                    this.akaToken);

            SitAPIResponse rsp = helperLibrary.requestSit(request);

            // A null response is thrown rather than returned. It escapes the RemoteException catch
            // and reaches the subscriber as an Observable error.
            if( rsp == null) {
                throw new IllegalStateException( "Null SIT response received!");
            } else if( rsp.hasErrors() ) {
                runnerResponse = RunnerResponse.error( rsp.getAgentException());
            } else {
                SessionInstanceToken token = rsp.toSessionInstanceToken();
                // Only a token built from an error-free response is marked valid; the error paths
                // return no token at all.
                token.setValid(true);

                runnerResponse = RunnerResponse.success( token );
            }
        } catch (RemoteException re) {
            runnerResponse = RunnerResponse.error(new CommunicationException(re));
        }

        return runnerResponse;
    }

    public Observable<RunnerResponse<SessionInstanceToken>> createRunnerResponseObservable() {
        // Nothing runs until subscription, and each subscription calls call() again, issuing a new
        // request.
        return Observable.fromCallable(this);
    }
}
