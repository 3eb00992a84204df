/*
 * When the instance ID token refreshes, every entry in the private "GCMPreferences" store is
 * wiped; apply() writes the emptied file in the background, so the callback does not wait on disk.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.content.Context;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dorrotro.android.client.utils.Logger;

/**
 * Called when the instance ID token refreshes.  Clears all stored GCM preferences.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService
{
    private static final String TAG = MyInstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh()
    {
        Logger.i(TAG, "Called clearOldRegId");
        getApplicationContext().getSharedPreferences(
                "GCMPreferences", Context.MODE_PRIVATE).edit().clear().apply();
        Logger.i(TAG, "Cleared all GCM preferences");
    }
}
