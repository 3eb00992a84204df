package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

/**
 * Asks for the mobile network to reach a URL, even while Wi-Fi is the default.
 */
public interface ConnectivityApi {
    void requestMobileNetwork(String url, ConnectivityCallback callback, long timeout);
}
