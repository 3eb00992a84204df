/*
 * On each broadcast, builds an injection component from the received Context to fill
 * networkTimeUtil, sets isBroadCasted and then asks NetworkTimeUtil to capture the time.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import javax.inject.Inject;

import timber.log.Timber;

/*
 * ASDK BroadcastReceiver that captures the remote network time when the broadcast is received.
 */
public class AsdkDeviceBootListener extends BroadcastReceiver {


  @Inject
  NetworkTimeUtil networkTimeUtil;

  public boolean isBroadCasted;

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Injection must come first, because networkTimeUtil is null until the component has set it.
    Injection.create(context).getComponent().inject(this);
    Timber.d("ASDK boot completed listener received");
    isBroadCasted = true;
    networkTimeUtil.captureRemoteTime();
  }
}
