// Stand-in for Google Cloud Messaging / Instance ID (play-services-gcm and -iid, no longer
// served by a registry): registration of the app for push messages of a sender. The stand-in issues a token of its
// own for the sender and app; no message ever arrives through it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return com.google.android.gms.iid.InstanceID.getInstance(context).getToken(senderIds[0], "GCM", null);
    }
}
