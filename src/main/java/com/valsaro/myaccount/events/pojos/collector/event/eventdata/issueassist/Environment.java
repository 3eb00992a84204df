/*
 * Gson-mapped snapshot of the network type, Wi-Fi signal strength and neighbour cells, built
 * through chained setters.
 */
package com.valsaro.myaccount.events.pojos.collector.event.eventdata.issueassist;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Environment {

    @Expose
    private Long networkType;
    @Expose
    private Long wifiSignalStrength;
    /**
     * Has no setter here and starts null, so Gson leaves it out by default.
     */
    @Expose
    private List<Object> neighborCells = null;

    public Environment withNetworkType(Long networkType) {
        this.networkType = networkType;
        return this;
    }

    public Environment withWifiSignalStrength(Long wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
        return this;
    }

}
