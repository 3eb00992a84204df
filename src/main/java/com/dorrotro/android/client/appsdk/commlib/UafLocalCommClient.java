/*
 * Hands a UAF request intent to this app's own intent processor on the calling thread, and gives
 * the parsed result to the response callback before sendRequest returns. Because the answer is
 * already delivered, waiting, removing and posting have nothing to do, and this app's package is
 * the only service module listed.
 */
package com.dorrotro.android.client.appsdk.commlib;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.appsdk.uaf.UafIntentParser;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.uaf.framework.service.UafIntentProcessor;

/** The FIDO client built into this app: the UAF intent is processed in the calling thread. */
public class UafLocalCommClient implements ICommunicationClient {
    private final Context context;

    public UafLocalCommClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(String destination, String operationHeader, Object payload, ICommunicationClientResponse response) {
        // The payload must be an Intent, or the cast throws ClassCastException.
        Intent result = new UafIntentProcessor().processIntent((Intent) payload, context, true);
        response.onResponse(null, UafIntentParser.parseUafResponseIntent(result));
        // The request id is always 0, and waitForResponse and removeRequest ignore it.
        return 0;
    }

    @Override
    public void waitForResponse(long id) {
    }

    @Override
    public void removeRequest(long id) {
    }

    @Override
    public void postRequest(String destination, String operationHeader, Object payload) {
    }

    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        return new String[]{context.getPackageName()};
    }
}
