/*
 * Wraps NetworkTimeUtil to give the current time in milliseconds. init must run first, and each
 * init asks for a fresh remote capture. Before init, timeNow logs the problem and returns 0.
 */
package com.valsaro.popsigning;

import android.util.Log;

public final class NetworkTimeManager {

    private NetworkTimeUtil networkTimeUtil;

    /**
     * Replaces any earlier NetworkTimeUtil. The capture it triggers may be skipped if one ran less
     * than 20 s earlier.
     */
    public void init(NetworkTimeUtil networkTimeUtil) {

        if (networkTimeUtil == null) {
            throw new NullPointerException("NetworkTimeUtil can not be null");
        }

        this.networkTimeUtil = networkTimeUtil;
        this.networkTimeUtil.captureRemoteTime();
    }

    /**
     * Only NullPointerException is caught, so 0 means either that init was never called or that a
     * null arose inside the lookup.
     */
    public long timeNow() {
        long result = 0;
        try {
            result = getCurrentNetworkTime();
        }catch(NullPointerException e){
            Log.d("Time Manager", "timeNow: "+e);
        }
        return result;
    }


    private long getCurrentNetworkTime() {
        if (networkTimeUtil == null) {
            throw new NullPointerException("NetworkManager.init() to make use network timeManager.");
        }
        return networkTimeUtil.getCurrentTimeFromNetwork();
    }
}
