package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

/** A protocol message with the protocol (version) it belongs to, e.g. "uaf_1.0". */
public class ProtocolMessage {
    @Expose public String protocol;
    @Expose public String protocolMessage;
}
