package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dorrotro.android.client.appsdk.ResultType;

/** Whether the device is online, and the message shown when it isn't. */
public class NetworkConnection {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkUnavailableMessage(Context context) {
        Toast.makeText(context, ResultType.CONNECTION_ERROR.getMessage(context), Toast.LENGTH_LONG).show();
    }
}
