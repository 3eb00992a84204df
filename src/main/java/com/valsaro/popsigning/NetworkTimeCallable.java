/*
 * Asks an SNTP server for the current time on the calling thread. It wraps a positive result in a
 * successful RunnerResponse and exposes the call as an RxJava Observable.
 */
package com.valsaro.popsigning;

import android.util.Log;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class NetworkTimeCallable<T> implements Callable {

    /**
     * The SNTP server asked for the time, "host" or "host:port".
     */
    public static String ntpServer = "time.google.com";

    @Override
    @SuppressWarnings("unchecked")
    public RunnerResponse<T> call() throws Exception {
        RunnerResponse<T> response = null;
        SntpClient sntpClient = new SntpClient();
        // Waits at most 5000 ms for the server's reply.
        sntpClient.requestTime(ntpServer, 5000);
        long timeNow = sntpClient.getNtpTime();

        // When the time is 0 or less, the method returns null. RxJava 2's fromCallable turns a
        // null result into an error, which feeds the caller's retry logic.
        if (timeNow > 0) {
            response = (RunnerResponse<T>) RunnerResponse.success((Object) timeNow);
        }

        Log.d("Network Callable", "Network Time getNetwork, - timeNow " + timeNow);

        return response;
    }

    /**
     * Cold Observable: each subscription, including each retry, runs call again.
     */
    public Observable<RunnerResponse<T>> createRunnerResponseObservable() {
        return Observable.fromCallable(this);
    }
}
