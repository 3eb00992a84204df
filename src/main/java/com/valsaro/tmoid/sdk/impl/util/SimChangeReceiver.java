/*
 * Listens for the SIM state change broadcast. When the app holds the phone state permission, it
 * reads the device id and passes it to the action creator, using an empty string when none is
 * returned. The constructor injects its fields from the global component.
 * registerSimChangeReceiver must run on the injected context before broadcasts arrive, and
 * unregisterSimChangeReceiver can be called when the receiver is not registered.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SimChangeReceiver extends BroadcastReceiver {

    @Inject
    ActionCreator actionCreator;

    @Inject
    Context context;

    @Inject
    Store<AppAction, State> store;

    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    @Inject
    public SimChangeReceiver() {
        Injection.instance().getComponent().inject(this);
    }

    public void registerSimChangeReceiver(){
        Timber.d("SimChangeReceiver registerSimChangeReceiver()");
        IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
        context.registerReceiver(this, intentFilter);
    }

    public void unregisterSimChangeReceiver(){
        Timber.d("SimChangeReceiver unregisterSimChangeReceiver()");
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Ignoring it lets this method run more than once, or before any
            // registration.
            context.unregisterReceiver(this);
        } catch(IllegalArgumentException e){
            // receiver was not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("SimChangeReceiver --> SIM state changed <--");
        if (intent.getAction().equalsIgnoreCase(ACTION_SIM_STATE_CHANGED)) {
            PackageManager pm = context.getPackageManager();
            // Without READ_PHONE_STATE the broadcast is ignored, and no device id update is sent
            // to the action creator.
            if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                String deviceId = Utils.getDeviceId(context);
                // A null id is sent as an empty string rather than null.
                if (deviceId == null) deviceId = "";
                actionCreator.setCurrentDeviceId(deviceId);
            }
        }
    }
}
