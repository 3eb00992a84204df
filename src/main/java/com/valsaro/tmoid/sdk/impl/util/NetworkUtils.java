/*
 * Gathers connectivity, telephony and token checks. Its fields are filled by the injection
 * component the constructor looks up, so isNetwork and isWifi use the injected context, while the
 * telephony helpers use the Context passed to them. needToFetchEnrichedDat and
 * needToFetchEnrichedDatWithContext combine SIM, carrier, mobile-network and token checks to
 * decide whether a new enriched token is wanted.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Singleton
public class NetworkUtils {
    @Inject
    Context context;
    @Inject
    Store<AppAction,State> store;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    /**
     * Injects this instance's fields from the component built for the given context; the argument
     * itself is not kept.
     */
    @Inject
    public NetworkUtils(Context context) {
        Injection.create(context).getComponent().inject(this);
    }

    public ConnectivityManager getConnectivityManager(){
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false.
     */
    public boolean isNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Requires the active network to be both Wi-Fi and connected.
     */
    public boolean isWifi(){
        boolean isWifiConnected = false;
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null){
            isWifiConnected = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected();
        }
        return isWifiConnected;
    }

    /**
     * Reads the mobile-data switch through the hidden getMobileDataEnabled method by reflection,
     * not any connection state; any failure along the way leaves false.
     */
    public boolean isMobileNetwork(){
        boolean isMobileData = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileData = (Boolean) method.invoke(cm);
        } catch (Exception e) {
        }
        return isMobileData;
    }

    public HttpURLConnection openConnection(String path) throws IOException {
        Timber.v("Open connection to: " + path);
        URL url = new URL(path);
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Network.openConnection sends this connection over the given network, whatever the process
     * default is.
     */
    @TargetApi(21)
    public HttpURLConnection openConnectionLteNetwork(String path, Network lteNetwork) throws IOException {
        Timber.v("Open LTE connection to: " + path);
        URL url = new URL(path);
        return (HttpURLConnection) lteNetwork.openConnection(url);
    }

    public String getCarrierName(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Only SIM_STATE_READY counts as ready; the listed states and any other value give false.
     */
    public boolean getSimState(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean simReady;
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                simReady = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            default:
                simReady = false;
                break;
        }
        return simReady;
    }

    /**
     * Looks at the mobile network specifically, not the active one, and needs it to be in state
     * CONNECTED.
     */
    public  boolean checkMobileNetworkStatus(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Compares the operator name with a fixed carrier string, ignoring case, so any capitalisation
     * matches.
     */
    public boolean isCarrierTMobile(Context context) {
        return getCarrierName(context).equalsIgnoreCase("T-Mobile");
    }

    /**
     * Reads the token from the store state. A token counts as enriched when the JSON from
     * JsonUtils.getJwtToken has a network object with an msisdn key; a null, empty or unparseable
     * token gives false.
     */
    public boolean enrichedDat(){
        String dat = store.getState().datInfo().datToken();
        boolean isEnrichedDat = false;
        if(dat != null && !dat.isEmpty()) {
            JsonUtils jsonUtils = new JsonUtils();
            String jwtToken =  jsonUtils.getJwtToken(store.getState().datInfo().datToken());
            try {
                JSONObject jsonObject = new JSONObject(jwtToken);
                if(jsonObject.has("network")){
                    JSONObject jsonObj = jsonObject.getJSONObject("network");
                    if(jsonObj.has("msisdn")){
                        isEnrichedDat = true;
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return isEnrichedDat;
    }

    /**
     * Applies the same check as enrichedDat to a given token instead of the stored one.
     */
    public boolean isDatEnriched(String dat){
        boolean isEnrichedDat = false;
        if(dat != null && !dat.isEmpty()) {
            JsonUtils jsonUtils = new JsonUtils();
            String jwtToken =  jsonUtils.getJwtToken(dat);
            try {
                JSONObject jsonObject = new JSONObject(jwtToken);
                if(jsonObject.has("network")){
                    JSONObject jsonObj = jsonObject.getJSONObject("network");
                    if(jsonObj.has("msisdn")){
                        isEnrichedDat = true;
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return isEnrichedDat;
    }

    /**
     * The && chain stops at the first false, so the token is parsed only when the SIM, carrier and
     * mobile-network checks all pass.
     */
    public boolean needToFetchEnrichedDat(Activity activity){
        return getSimState(activity) &&
                isCarrierTMobile(activity) &&
                checkMobileNetworkStatus(activity) &&
                !enrichedDat();
    }

    /**
     * Does the same as needToFetchEnrichedDat but accepts any Context.
     */
    public boolean needToFetchEnrichedDatWithContext(Context context){
        return getSimState(context) &&
                isCarrierTMobile(context) &&
                checkMobileNetworkStatus(context) &&
                !enrichedDat();
    }
}
