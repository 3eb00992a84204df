package com.dorrotro.android.client.appsdk_plus;

import com.google.gson.JsonObject;

import java.util.Map;

/** The JSON body of a FIDO gateway request. */
public class GatewayJSON implements Cloneable {
    public static class Transaction {
        public String id;
    }

    /** How an out-of-band registration is offered: as a QR image and/or as raw data. */
    public static class OobMode {
        public boolean qr;
        public boolean rawData;
    }

    public String operation;
    public String message;
    public String id;
    public String oobStatusHandle;
    public String additionalData;
    public String handle;
    public Transaction transaction;
    public JsonObject optionsData;
    public Map<String, String> sessionData;
    public OobMode oobMode;

    @Override
    public GatewayJSON clone() {
        try {
            return (GatewayJSON) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
