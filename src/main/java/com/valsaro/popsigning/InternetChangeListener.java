/*
 * Broadcast receiver that, on each delivered intent, asks the NetworkTimeUtil singleton to
 * re-capture network time after a network change.
 */
package com.valsaro.popsigning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InternetChangeListener extends BroadcastReceiver {


    public boolean isBroadCasted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkTimeUtil networkTimeUtil = NetworkTimeUtil.init(context);
        networkTimeUtil.captureTimeOnNetworkChange();
        // Set on the first receipt and never reset by this class.
        this.isBroadCasted = true;
    }
}
