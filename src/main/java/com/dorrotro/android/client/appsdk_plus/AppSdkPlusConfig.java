/*
 * Holds the server URLs and flags that AppSDKPlus reads when building requests; a null
 * serverAdapter becomes ServerAdapter.JSON.
 */
package com.dorrotro.android.client.appsdk_plus;

/**
 * Configuration data for appsdk plus
 */
public class AppSdkPlusConfig {
    public String regServerURL;
    public String authServerURL;
    public IAppSDKPlus.ServerAdapter serverAdapter;
    public boolean sendDiscoveryInfo = true;
    public boolean remote;

    public AppSdkPlusConfig(String regServerURL, String authServerURL, IAppSDKPlus.ServerAdapter serverAdapter, boolean sendDiscoveryInfo) {
        this.regServerURL = regServerURL;
        this.authServerURL = authServerURL;
        this.serverAdapter = serverAdapter;
        this.sendDiscoveryInfo = sendDiscoveryInfo;
        if (serverAdapter != null) {
            this.serverAdapter = serverAdapter;
        } else {
            this.serverAdapter = IAppSDKPlus.ServerAdapter.JSON;
        }
    }

    /**
     * Copies through the main constructor, so remote is not copied and starts false.
     */
    public AppSdkPlusConfig(AppSdkPlusConfig config) {
        this(config.regServerURL, config.authServerURL, config.serverAdapter, config.sendDiscoveryInfo);
    }

    public AppSdkPlusConfig setRemote(boolean remote) {
        this.remote = remote;
        return this;
    }
}
