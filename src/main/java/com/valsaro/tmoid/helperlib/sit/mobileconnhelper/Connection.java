package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

import android.net.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A mobile-network connection to one URL: its HTTP connections go over that network.
 */
public class Connection {

    private final Network network;
    private final String url;

    public Connection(Network network, String url) {
        this.network = network;
        this.url = url;
    }

    public Network getNetwork() {
        return network;
    }

    public HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) network.openConnection(new URL(url));
    }
}
