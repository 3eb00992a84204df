package com.valsaro.tmoid.helperlib.sit.mobileconnhelper;

/**
 * A ConnectivityCallback to subclass inline.
 */
public abstract class SimpleConnectivityCallback implements ConnectivityCallback {
}
