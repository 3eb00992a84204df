package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * The FIDO UAF DiscoveryData of a client, as the app SDK reads it: the UAF versions it speaks
 * (each {"major":1,"minor":0}) and the rest as it came.
 */
public class DiscoveryInfo {
    public static class Version {
        @Expose public int major;
        @Expose public int minor;
    }

    @Expose public List<Version> supportedUAFVersions;
    @Expose public String clientVendor;
    @Expose public Version clientVersion;
    @Expose public JsonElement availableAuthenticators;
}
