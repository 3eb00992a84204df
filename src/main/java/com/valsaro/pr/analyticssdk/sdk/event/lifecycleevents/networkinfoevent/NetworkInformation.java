/*
 * Fills a fresh NetworkInfo with defaults, then overwrites them step by step. Each step needs its
 * system service to be non-null and its permission granted, so a missing service or permission
 * leaves the default in place.
 */
package com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.networkinfoevent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Reads the type of the active network (a ConnectivityManager TYPE_*, -1 without one) and, on
 * Wi-Fi, the signal strength in dBm; the strength is "0" otherwise.
 */
public class NetworkInformation {

    public NetworkInfo getNetworkInformation(Context context) {
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setNetworkType(-1);
        networkInfo.setNetworkStrength("0");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && granted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            android.net.NetworkInfo active = cm.getActiveNetworkInfo();
            if (active != null) {
                networkInfo.setNetworkType(active.getType());
                // The Wi-Fi service is looked up from the application context for any active
                // network, though only a Wi-Fi network uses it.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (active.getType() == ConnectivityManager.TYPE_WIFI && wifi != null
                        && granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                    // RSSI is in dBm and usually negative; a reading of -55 is stored as the
                    // string "-55".
                    networkInfo.setNetworkStrength(String.valueOf(wifi.getConnectionInfo().getRssi()));
                }
            }
        }
        return networkInfo;
    }

    /**
     * checkCallingOrSelfPermission also accepts a permission held by the calling process during
     * IPC, not only by this app.
     */
    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
