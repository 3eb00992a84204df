// Stand-in for Google Cloud Messaging / Instance ID (play-services-gcm and -iid, no longer
// served by a registry): the app instance's token for a sender, stable for the app and sender.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        String seed = context.getPackageName() + "/" + authorizedEntity + "/" + scope;
        return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString();
    }
}
