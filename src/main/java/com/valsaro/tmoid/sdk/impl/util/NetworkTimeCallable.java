/*
 * Fetches the current time from an SNTP server once per call and wraps it in a RunnerResponse,
 * exposed as an Observable for RxJava pipelines.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import timber.log.Timber;

public class NetworkTimeCallable<T> implements Callable {

    /**
     * The SNTP server asked for the time, "host" or "host:port".
     */
    public static String ntpServer = "time.google.com";

    public Observable<RunnerResponse<T>> createRunnerResponseObservable() {
        return Observable.fromCallable(this);
    }

    @Override
    public RunnerResponse<T> call() throws AgentException {
        RunnerResponse<T> response = null;
        SntpClient sntpClient = new SntpClient();
        // 5000 is the timeout argument; the result is read afterwards from getNtpTime.
        sntpClient.requestTime(ntpServer,5000);
        long timeNow = sntpClient.getNtpTime();
        // Only a positive time becomes a success; otherwise null is returned, which
        // Observable.fromCallable turns into an error signal.
        if(timeNow > 0){
            response = (RunnerResponse) RunnerResponse.success(timeNow);
        }
        Timber.v("Network Time getNetwork - timeNow %s", timeNow);
        return response;
    }
}
