package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

import java.util.List;

/** The app SDK's version and the protocols it found. */
public class Sdk {
    @Expose public String version;
    @Expose public List<Protocol> protocols;
}
