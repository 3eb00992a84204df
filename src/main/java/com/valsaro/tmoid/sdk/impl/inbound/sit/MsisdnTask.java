/*
 * Makes one blocking MSISDN data request through the helper library and folds the outcome into a
 * RunnerResponse. A clean response gives a success holding its MsisdnData. A response with errors
 * gives an error holding its AgentException. A RemoteException becomes an error wrapping a
 * CommunicationException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIResponse;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class MsisdnTask implements Callable {

    String akaToken;
    IHelperLibrary helperLibrary;

    public MsisdnTask(String akaToken, IHelperLibrary helperLibrary )  {
        Injection.instance().getComponent().inject(this);
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
    }


    @Override
    public RunnerResponse<MsisdnData> call() {
        RunnerResponse runnerResponse;
        try {

            MsisdnDataAPIRequest request = new MsisdnDataAPIRequest( this.akaToken );
            MsisdnDataAPIResponse rsp = helperLibrary.requestMsisdnData( request );

            // A null response is thrown rather than returned. It escapes the RemoteException catch
            // and reaches the subscriber as an Observable error.
            if( rsp == null) {
                throw new IllegalStateException( "Null MSISDN data response received!");
            } else if( rsp.hasErrors() ) {
                runnerResponse = RunnerResponse.error( rsp.getAgentException());
            } else {
                runnerResponse = RunnerResponse.success( rsp.getMsisdnData() );
            }
        } catch (RemoteException re) {
            runnerResponse = RunnerResponse.error(new CommunicationException(re));
        }

        return runnerResponse;
    }

    public Observable<RunnerResponse<MsisdnData>> createRunnerResponseObservable() {
        // Nothing runs until subscription, and each subscription calls call() again, sending a new
        // request.
        return Observable.fromCallable(this);
    }
}
