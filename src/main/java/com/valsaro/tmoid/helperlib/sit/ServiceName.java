/*
 * Mutable bean for one service entry: a service name, a client id, an Android package name and an
 * app store URL. Each is a String that stays null until its setter runs.
 * ManageConnectivityResponse holds a list of these.
 */
package com.valsaro.tmoid.helperlib.sit;

/**
 * A service the network enabled for this device, from a manageConnectivity answer.
 */
public class ServiceName {

    private String serviceName;
    private String clientId;
    private String packageName;
    private String appstoreUrl;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppstoreUrl() {
        return appstoreUrl;
    }

    public void setAppstoreUrl(String appstoreUrl) {
        this.appstoreUrl = appstoreUrl;
    }
}
