/*
 * Asks a connectivity helper for a mobile-data connection and reports the outcome through
 * LteCallbacks. The constructor injects the state holder first, because the configuration is read
 * from it right away. getLteNetwork passes the configured enrichment URL and a 5000 ms timeout to
 * requestMobileNetwork, and maps the helper's callbacks onto onSuccess with the connection or
 * onFailure.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.Connection;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.ConnectivityApi;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.ConnectivityCallback;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.ConnectivityImpl;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.SimpleConnectivityCallback;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;

import javax.inject.Inject;

import timber.log.Timber;

public class LteCaller {

    private String saveNetworkDetailsURL;
    /**
     * Timeout in milliseconds passed to requestMobileNetwork.
     */
    private long CONNECTION_TIMEOUT=5000;
    private Configuration configuration;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    private ConnectivityApi connectivityApi;

    public LteCaller(Activity activity) {
        // Must run before the next line, which dereferences the injected iamAgentStateHolder.
        Injection.instance().getComponent().inject(this);//Injecting the IAMAgentStateHolder.
        this.configuration = iamAgentStateHolder.getConfiguration();
        this.connectivityApi = new ConnectivityImpl(activity);
    }

    public void getLteNetwork(final LteCallbacks callbacks) {
        Timber.d("Initiating 'force mobile network' request...");

        final SimpleConnectivityCallback connectivityCallback = new SimpleConnectivityCallback() {
            @Override
            public void onConnectionAvailable(Connection c) {
                Timber.d("Mobile network available!");
                callbacks.onSuccess(c);
            }

            @Override
            public void onConnectionFailure(ConnectivityCallback callback) {
                Timber.d("Mobile connection request failed!");
                callbacks.onFailure();
            }
        };

        // Any exception while reading the URL or starting the request is reported as onFailure, so
        // a failure here reaches the caller as a callback rather than a thrown exception.
        try {

            // The URL is read from configuration again on every call and kept in a field.
            saveNetworkDetailsURL = configuration.dat_ENRICHMENT_HTTP_URL();
            connectivityApi.requestMobileNetwork(saveNetworkDetailsURL,connectivityCallback,CONNECTION_TIMEOUT);
        } catch (Exception e) {
            Timber.d(e, "Requesting a mobile connection failed with an exception!");
            callbacks.onFailure();
        }
    }

    public interface LteCallbacks {
        void onSuccess(Connection c);

        void onFailure();
    }
}
