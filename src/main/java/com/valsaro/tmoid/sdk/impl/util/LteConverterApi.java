/*
 * Asks Android for an internet-capable cellular network and reports it to a caller's
 * LteForceCallbacks. getLteNetwork files a NetworkRequest with a LteConverterApiCallback and keeps
 * it in registeredCallbacks under the caller's listener. When the network arrives, the callback
 * binds the process to it, checks its type, reports either the network or null, then unbinds the
 * process again. The unregister methods later cancel those requests, either all of them or only
 * those whose callback bound the process. registeredCallbacks also serves as the lock for
 * registering and unregistering.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class LteConverterApi {

    /**
     * Counts IllegalArgumentException failures of the current getLteNetwork call; it is reset on
     * each call so every request gets its own retries.
     */
    private AtomicInteger retryOnExceptionCounter;
    private ConnectivityManager connectivityManager;
    /**
     * Holds one outstanding request per listener: registering the same listener again replaces its
     * entry and cancels the earlier request.
     */
    private HashMap<LteForceCallbacks, LteConverterApiCallback> registeredCallbacks = new HashMap<>();

    /**
     * Together with transportTypes this asks for a network that offers internet and runs over
     * cellular transport.
     */
    private final int[] capabilities = {NetworkCapabilities.NET_CAPABILITY_INTERNET};
    private final int[] transportTypes = {NetworkCapabilities.TRANSPORT_CELLULAR};

    private enum UnRegisterType {
        ALL,
        BOUND
    }

    public interface LteForceCallbacks {
        void onForceConvertLteResult(Network network);
    }

    /**
     * A listener may get more than one result from one request: a network or null from
     * onAvailable, then null again from onLosing, onLost or onUnavailable.
     */
    private static class LteConverterApiCallback extends ConnectivityManager.NetworkCallback {
        private final ConnectivityManager connectivityManager;
        private final LteForceCallbacks callbacks;
        /**
         * Set in onAvailable from whether binding succeeded; unBindAndUnRegister with BOUND only
         * touches callbacks where it is true.
         */
        protected boolean isBoundNetwork;

        // Call back with the LTE network
        public LteConverterApiCallback(ConnectivityManager connectivityManager, LteForceCallbacks lteForceCallbacks) {
            this.connectivityManager = connectivityManager;
            this.callbacks = lteForceCallbacks;
        }

        @Override
        public void onAvailable(Network network) {
            try {
                // API 23 and up use the instance method and API 21 to 22 the static one; below 21
                // no bind happens and isBoundNetwork stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isBoundNetwork = connectivityManager.bindProcessToNetwork(network);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isBoundNetwork = ConnectivityManager.setProcessDefaultNetwork(network);
                }
                verifyNetworkConnectivity(network);
            } catch (IllegalStateException e) {
                Log.e("main", "ConnectivityManager.NetworkCallback.onAvailable: ", e);
                callbacks.onForceConvertLteResult(null);
            }
        }

        /**
         * Reports the network only when ConnectivityManager classes it as TYPE_MOBILE; any other
         * type, or missing info, gives null.
         */
        private void verifyNetworkConnectivity(Network network){
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null) {
                int type = networkInfo.getType();
                if(type == ConnectivityManager.TYPE_MOBILE){
                    callbacks.onForceConvertLteResult(network);
                }else{
                    //The network is connected but it's none LTE
                    callbacks.onForceConvertLteResult(null);
                }
            }else{
                //The networkInfo can't be detect. Fallback to use null lte network.
                callbacks.onForceConvertLteResult(null);
            }
            // Clears the process binding made in onAvailable once the result is delivered, so
            // later default traffic is no longer forced onto this network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            callbacks.onForceConvertLteResult(null);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            callbacks.onForceConvertLteResult(null);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            callbacks.onForceConvertLteResult(null);
        }
    }

    public LteConverterApi(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized on the instance so that concurrent calls do not reset retryOnExceptionCounter
     * under each other.
     */
    public synchronized void getLteNetwork(LteForceCallbacks callbacks) {
        retryOnExceptionCounter = new AtomicInteger(0);
        alwaysPreferNetworksWith(capabilities, transportTypes, callbacks);
    }

    /**
     * Runs under the registeredCallbacks lock; the retry below recurses while holding it, which
     * works because Java monitors are reentrant and unRegisterNetwork takes the same lock.
     */
    private void alwaysPreferNetworksWith(int[] capabilities, int[] transportTypes, LteForceCallbacks callbacks) {
        synchronized (registeredCallbacks) {
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            for (int cap : capabilities) {
                networkRequestBuilder.addCapability(cap);
            }
            for (int trans : transportTypes) {
                networkRequestBuilder.addTransportType(trans);
            }

            try {
                NetworkRequest networkRequest = networkRequestBuilder.build();
                LteConverterApiCallback converterApiCallback = new LteConverterApiCallback(connectivityManager, callbacks);
                connectivityManager.requestNetwork(networkRequest, converterApiCallback);
                // The size is logged before the put, so it does not count this request.
                Timber.d("Registered LTE Callback Size : %d", registeredCallbacks.size());
                // put returns the callback this listener had before; its request is cancelled so
                // only the new one stays live.
                LteConverterApiCallback previousCallback = registeredCallbacks.put(callbacks, converterApiCallback);
                if (previousCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(previousCallback);
                    } catch (IllegalArgumentException ie) {
                        Timber.e(ie.getLocalizedMessage());
                    }
                }
            } catch (final IllegalArgumentException e) {
                // getAndIncrement returns 0, then 1, then 2: the first two failures retry and the
                // third reports null, so there are at most three attempts per getLteNetwork call.
                if(retryOnExceptionCounter.getAndIncrement() > 1){
                    callbacks.onForceConvertLteResult(null);
                    return;
                }
                // Cancels every registered request, not only this listener's, before waiting one
                // second and trying again.
                unRegisterNetwork();
                retrySleep(1);
                alwaysPreferNetworksWith(capabilities, transportTypes, callbacks);
            }

        }
    }

    /**
     * Cancels every request without touching the process binding.
     */
    public void unRegisterNetwork() {
        unBindAndUnRegister(UnRegisterType.ALL);
    }

    /**
     * Does the same as unRegisterNetwork.
     */
    public void clear() {
        unBindAndUnRegister(UnRegisterType.ALL);
    }

    /**
     * Clears the process binding and cancels requests, but only for callbacks that bound the
     * process.
     */
    public void unRegisterBoundNetwork() {
        unBindAndUnRegister(UnRegisterType.BOUND);
    }

    /**
     * Does nothing below API 21, where no entry is visited to any effect.
     */
    private void unBindAndUnRegister(UnRegisterType type) {
        synchronized (registeredCallbacks) {
            // Iterate over a copy, since unRegister removes entries from the map
            for (Map.Entry<LteForceCallbacks, LteConverterApiCallback> callbackEntry : new ArrayList<>(registeredCallbacks.entrySet())) {
                LteConverterApiCallback converterApiCallback = callbackEntry.getValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (type == UnRegisterType.ALL) {
                        unRegister(callbackEntry, converterApiCallback);
                    } else {
                        if (converterApiCallback.isBoundNetwork) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                connectivityManager.bindProcessToNetwork(null);
                            } else {
                                ConnectivityManager.setProcessDefaultNetwork(null);
                            }
                            unRegister(callbackEntry, converterApiCallback);
                        }
                    }
                }
            }

        }

    }

    /**
     * An IllegalArgumentException from the system unregister is logged, and the map entry is
     * dropped either way.
     */
    private void unRegister(Map.Entry<LteForceCallbacks, LteConverterApiCallback> callbackEntry, LteConverterApiCallback converterApiCallback) {
        try {
            connectivityManager.unregisterNetworkCallback(converterApiCallback);
        } catch (IllegalArgumentException ie) {
            Timber.e(ie.getLocalizedMessage());
        }

        registeredCallbacks.remove(callbackEntry.getKey());
    }

    /**
     * Blocks the calling thread, which during a retry holds the registeredCallbacks lock; an
     * interrupt only ends the wait early.
     */
    private static void retrySleep(int timeInSeconds) {
        try {
            TimeUnit.SECONDS.sleep(timeInSeconds);
        } catch (InterruptedException e) {
            Timber.w("While retrying (sleep) interrupted");
        }
    }
}
