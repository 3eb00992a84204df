/*
 * Broadcast receiver that, on each received intent, injects its NetworkTimeUtil through a
 * component created from the context, asks it to capture the time for the network change, and then
 * marks that a broadcast arrived.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import javax.inject.Inject;

import timber.log.Timber;

public class InternetChangeListener extends BroadcastReceiver {

    /**
     * Becomes true after the first broadcast and is never reset by this class.
     */
    public boolean isBroadCasted=false;

    @Inject
    NetworkTimeUtil networkTimeUtil;

    @Override
    public void onReceive(Context context, Intent intent) {

        Injection.create(context).getComponent().inject(this);

        Timber.d("InternetChangeListener onReceive called");
        networkTimeUtil.captureTimeOnNetworkChange();
        isBroadCasted=true;
    }
}
