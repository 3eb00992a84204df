// Stand-in for Google Cloud Messaging / Instance ID (play-services-gcm and -iid, no longer
// served by a registry): the service told when the instance's tokens must be fetched again. The stand-in never
// tells it.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
