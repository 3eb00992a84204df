/*
 * Plain holder for a numeric network type and a network strength string, which are read and
 * written through getters and setters.
 */
package com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.networkinfoevent;

public class NetworkInfo {

    private String eventName;
    private int networkType;
    private String networkStrength;

    public int getNetworkType() {
        return networkType;
    }

    public String getNetworkStrength() {
        return networkStrength;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkStrength(String networkStrength) {
        this.networkStrength = networkStrength;
    }
}
