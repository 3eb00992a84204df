/*
 * Turns a request for the mobile network into exactly one callback: onConnectionAvailable with a
 * Connection when a cellular network with internet arrives, or onConnectionFailure when the
 * timeout passes first. A one-element flag, locked on itself, decides which of the two wins, since
 * the network callback and the main-thread timer can fire on different threads.
 */
package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

/**
 * Requests a cellular network with internet from the ConnectivityManager; the callback fails when
 * none comes within the timeout. A network that comes stays requested until its Connection is
 * released.
 */
public class ConnectivityImpl implements ConnectivityApi {

    private final ConnectivityManager connectivityManager;

    public ConnectivityImpl(Activity activity) {
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void requestMobileNetwork(final String url, final ConnectivityCallback callback, long timeout) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // An array so the anonymous classes can change it; once true, later network arrivals and
        // the timer do nothing.
        final boolean[] done = {false};
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                synchronized (done) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                }
                // The Connection holds this callback, so the request stays registered until
                // Connection.release; e.g. with a 5000 ms timeout and a network at 2000 ms, the
                // timer at 5000 ms finds the flag set and leaves the request alone.
                callback.onConnectionAvailable(new Connection(network, url, connectivityManager, this));
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (done) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                }
                // Unregistered only when the timer wins; no network came, so nothing else will
                // release the request.
                connectivityManager.unregisterNetworkCallback(networkCallback);
                callback.onConnectionFailure(callback);
            }
        }, timeout);
    }
}
