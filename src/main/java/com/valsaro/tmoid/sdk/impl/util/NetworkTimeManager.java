/*
 * Fronts NetworkTimeUtil: init stores it and starts a remote time fetch, and timeNow reads the
 * current time through it, returning 0 before init.
 */
package com.valsaro.tmoid.sdk.impl.util;

import timber.log.Timber;

public final class NetworkTimeManager {
    private NetworkTimeUtil networkTimeUtil;

    public void init(NetworkTimeUtil networkTimeUtil) {
        if (networkTimeUtil == null) {
            throw new NullPointerException("NetworkTimeUtil can not be null");
        }
        this.networkTimeUtil = networkTimeUtil;
        this.networkTimeUtil.captureRemoteTime();
    }

    /**
     * A NullPointerException, whether from a missing init or from anywhere below, is logged and
     * turned into 0.
     */
    public long timeNow(){
        long currentTime = 0L;
        try {
            currentTime = getCurrentNetworkTime();
        }catch (NullPointerException e){
            Timber.e(e);
        }
        return currentTime;
    }

    private long getCurrentNetworkTime() {
        if (networkTimeUtil == null) {
            throw new NullPointerException("NetworkManager.init() to make use network timeManager.");
        }
        return networkTimeUtil.getCurrentTimeFromNetwork();
    }

}
