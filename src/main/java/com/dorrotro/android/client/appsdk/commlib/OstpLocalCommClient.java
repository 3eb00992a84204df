package com.dorrotro.android.client.appsdk.commlib;

import android.content.Context;

/** The OSTP FIDO agent service of this app, reached the same way as one of another app. */
public class OstpLocalCommClient extends OstpRemoteCommClient {
    private final Context context;

    public OstpLocalCommClient(Context context) {
        this.context = context;
    }

    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        return new String[]{context.getPackageName()};
    }
}
