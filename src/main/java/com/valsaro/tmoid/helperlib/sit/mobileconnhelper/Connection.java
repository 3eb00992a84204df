package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

import android.net.ConnectivityManager;
import android.net.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A mobile-network connection to one URL: its HTTP connections go over that network, which stays
 * requested until release is called.
 */
public class Connection {

    private final Network network;
    private final String url;
    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback networkCallback;

    public Connection(Network network, String url, ConnectivityManager connectivityManager,
                      ConnectivityManager.NetworkCallback networkCallback) {
        this.network = network;
        this.url = url;
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
    }

    /**
     * Gives back the request for the mobile network; call it once the connections are done.
     */
    public void release() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    public Network getNetwork() {
        return network;
    }

    public HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) network.openConnection(new URL(url));
    }
}
