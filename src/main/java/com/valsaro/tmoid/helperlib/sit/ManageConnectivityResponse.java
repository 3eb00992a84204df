/*
 * Mutable holder for the answer to a connectivity request: an int response code, the enabled
 * services as ServiceName objects, ePDG address strings and a device configuration string. Fields
 * stay 0 or null until they are set. The list setters store the caller's list itself, so later
 * changes to that list show through the getters.
 */
package com.valsaro.tmoid.helperlib.sit;

import java.util.List;

/**
 * The answer to Agent.manageConnectivity: response code, enabled services, ePDG addresses and
 * device configuration.
 */
public class ManageConnectivityResponse {

    private int responseCode;
    private List<ServiceName> serviceNames;
    private List<String> epdgAddresses;
    private String deviceConfig;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public List<ServiceName> getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(List<ServiceName> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public List<String> getEpdgAddresses() {
        return epdgAddresses;
    }

    public void setEpdgAddresses(List<String> epdgAddresses) {
        this.epdgAddresses = epdgAddresses;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}
