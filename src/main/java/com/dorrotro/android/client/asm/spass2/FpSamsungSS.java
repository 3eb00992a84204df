package com.dorrotro.android.client.asm.spass2;

import android.content.Context;

import com.dorrotro.android.client.asm.sdk.ProtocolType;

/** The Samsung Pass fingerprint matcher, whose identify screen is SamsungSSActivity. */
public class FpSamsungSS extends FpSamsung {
    public FpSamsungSS(Context context, ProtocolType protocolType) {
        super(context);
        activityClass = SamsungSSActivity.class;
    }
}
