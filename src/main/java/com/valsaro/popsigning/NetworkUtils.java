/*
 * Process-wide helper that reports whether the active network is connected, using the Context
 * given on the first init.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkUtils networkUtils = null;
    Context context;

    private NetworkUtils(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; later calls return the first instance and ignore their context.
     */
    public static NetworkUtils init(Context context) {
        if (networkUtils == null) {
            networkUtils = new NetworkUtils(context);
        }
        return networkUtils;
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetwork() {
        ConnectivityManager cm = getConnectivityManager();
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetwork != null ? activeNetwork.isConnected() : false;
    }

}
