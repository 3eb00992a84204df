/*
 * Saves the DatInfo part of store state to Prefs and restores it. dispatch lets the action pass
 * down the middleware chain, then writes all twelve DatInfo fields, turning datType and pushType
 * into their getValue() strings and status into its toString() text; fetchDatInfo reads those keys
 * back with matching defaults and converts them with valueOf. On read, a record whose status is
 * not HasDatToken is normalised before being returned.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.ImmutableDatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class DatInfoPersister implements Store.Middleware<Action, State> {
    Prefs prefs;
    static final String KEY_DAT_TYPE = "dat_type";
    static final String KEY_DAT_TOKEN = "dat_info_dat_token";
    static final String KEY_FCMID = "dat_info_fcmid";
    static final String KEY_PUBLICKEY = "dat_info_publickey";
    static final String KEY_STATUS = "dat_info_status";
    static final String KEY_PUSH_TYPE = "dat_info_push_type";
    static final String KEY_AKA_TOKEN = "dat_info_aka_token";
    static final String KEY_PREV_DEVICE_ID = "dat_info_prev_deviceid";
    static final String KEY_CURRENT_DEVICE_ID = "dat_info_current_deviceid";
    static final String KEY_SAVE_NETWORK_DETAILS = "dat_info_save_network_details";
    static final String KEY_SET_INITDAT_PUBLIC_KEY = "dat_init_dat_public_key";
    static final String KEY_SET_PREVIOUS_VALID_DAT = "dat_previous_valid_dat";

    public DatInfoPersister(Context context) {
        this.prefs = new Prefs(context);
    }


    /**
     * Missing keys fall back to empty strings, false for saveNetworkDetails, and the NoDat,
     * NoDatToken and PushNone defaults, so an empty preference file yields a record already in the
     * no-token state.
     */
    public DatInfo fetchDatInfo() {
        DatInfo datInfo = ImmutableDatInfo.builder().datToken(prefs.fetch(KEY_DAT_TOKEN, ""))
                .datType(DatType.valueOf(prefs.fetch(KEY_DAT_TYPE, DatType.NoDat.getValue())))
                .fcmId(prefs.fetch(KEY_FCMID, ""))
                .publicKey(prefs.fetch(KEY_PUBLICKEY, ""))
                .status(DatInfo.Status.valueOf(prefs.fetch(KEY_STATUS, DatInfo.Status.NoDatToken.toString())))
                .pushType(PushType.valueOf(prefs.fetch(KEY_PUSH_TYPE, PushType.PushNone.getValue())))
                .akaToken(prefs.fetch(KEY_AKA_TOKEN, ""))
                .previousDeviceId(prefs.fetch(KEY_PREV_DEVICE_ID, ""))
                .currentDeviceId(prefs.fetch(KEY_CURRENT_DEVICE_ID, ""))
                .saveNetworkDetails(prefs.fetch(KEY_SAVE_NETWORK_DETAILS, false))
                .initDatPublicKey(prefs.fetch(KEY_SET_INITDAT_PUBLIC_KEY, ""))
                .previousValidDat(prefs.fetch(KEY_SET_PREVIOUS_VALID_DAT, ""))
                .build();

        // Without a valid token, reset token, status and type to the "no DAT" state
        if(datInfo.status() != DatInfo.Status.HasDatToken) {
            // copyOf and the with methods produce a new immutable instance, leaving fields such as
            // fcmId, publicKey and the device ids as stored; for example a saved status of
            // NoDatToken with token text still present comes back with an empty token and type
            // NoDat.
            datInfo = ImmutableDatInfo.copyOf(datInfo)
                    .withDatToken("")
                    .withStatus(DatInfo.Status.NoDatToken)
                    .withDatType(DatType.NoDat);
        }
        return datInfo;
    }


    @Override
    public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> nextDispatcher) {
        // Calling the next dispatcher before reading state means the values saved are those after
        // this action; the token is written whatever the status, and clearing only happens in
        // fetchDatInfo.
        nextDispatcher.dispatch(action);
        DatInfo datInfo = store.getState().datInfo();
        prefs.store(KEY_DAT_TOKEN, datInfo.datToken());
        prefs.store(KEY_DAT_TYPE, datInfo.datType().getValue());
        prefs.store(KEY_FCMID, datInfo.fcmId());
        prefs.store(KEY_PUBLICKEY, datInfo.publicKey());
        prefs.store(KEY_STATUS, datInfo.status().toString());
        prefs.store(KEY_PUSH_TYPE, datInfo.pushType().getValue());
        prefs.store(KEY_AKA_TOKEN, datInfo.akaToken());
        prefs.store(KEY_PREV_DEVICE_ID, datInfo.previousDeviceId());
        prefs.store(KEY_CURRENT_DEVICE_ID, datInfo.currentDeviceId());
        prefs.store(KEY_SAVE_NETWORK_DETAILS, datInfo.saveNetworkDetails());
        prefs.store(KEY_SET_INITDAT_PUBLIC_KEY, datInfo.initDatPublicKey());
        prefs.store(KEY_SET_PREVIOUS_VALID_DAT, datInfo.previousValidDat());
    }
}
