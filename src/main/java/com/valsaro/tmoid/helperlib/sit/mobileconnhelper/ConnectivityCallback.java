package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

/**
 * Outcome of a request for the mobile network.
 */
public interface ConnectivityCallback {
    void onConnectionAvailable(Connection connection);

    void onConnectionFailure(ConnectivityCallback callback);
}
