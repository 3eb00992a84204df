package com.dorrotro.android.client.appsdk;

/** The answer of a FIDO client proxy. */
public class FidoOut {
    public ResultType fidoStatus;
    /** The protocol message for the server. */
    public String fidoResponse;
    /** DiscoveryData JSON of a DISCOVER request. */
    public String discoveryData;
}
