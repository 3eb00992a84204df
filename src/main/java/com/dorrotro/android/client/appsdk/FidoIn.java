package com.dorrotro.android.client.appsdk;

import android.app.Activity;

import com.dorrotro.android.client.extension.IExtensionList;

import java.util.Map;

/** One request from the app SDK to a FIDO client proxy. */
public class FidoIn {
    /** UAF intent type: DISCOVER, CHECK_POLICY or UAF_OPERATION (null for OSTP). */
    public String uafIntent;
    /** The protocol message from the server. */
    public String fidoRequest;
    public String origin;
    public String requestParams;
    public Activity callerActivity;
    public Map<String, String> channelBindings;
    public boolean checkPolicyOnly;
    /** Use a client of another app rather than the local one. */
    public boolean remote;
    public IExtensionList extensions;
}
