/*
 * Holds the values kept for a DAT, its push registration and its device ids through abstract
 * accessors, and works out expiry from the JWT strings it holds. getExpiry and
 * getPreviousDatExpiry read the exp claim of datToken and previousValidDat. isExpired and
 * isPreviousDatExpired compare those dates with the time manager's clock, or with the device clock
 * when that reports zero or less. Both treat an unreadable expiry as expired.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class DatInfo {

    public enum Status {
        NoDatToken, InProgress, HasDatToken
    }

    public abstract String fcmId();

    public abstract String publicKey();

    public abstract String datToken();

    public abstract DatType datType();

    public abstract Status status();

    public abstract PushType pushType();

    public abstract String akaToken();
    public abstract String previousDeviceId();
    public abstract String currentDeviceId();
    public abstract boolean saveNetworkDetails();
    public abstract String initDatPublicKey();
    public abstract String previousValidDat();

    /**
     * Uses a plain Gson with no registered adapters, so the output comes from reflection over the
     * runtime object's fields rather than from GsonAdaptersDatInfo.
     */
    public String toJsonString() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }


    public Date getExpiry() {
        Date expiry = null;
        String token = datToken();
        // An empty token skips parsing and leaves expiry null, which isExpired counts as expired.
        if (!token.isEmpty()) {
            try {
                CryptoUtils.JWT jwt = new CryptoUtils.JWT(token);
                jwt.parse();

                String payload = jwt.getPayloadString();
                JSONObject json = new JSONObject(payload);
                // exp holds seconds since the epoch as a string; for example "1600" becomes 1600 *
                // 1000 = 1,600,000 milliseconds.
                expiry = new Date(Long.valueOf(json.getString("exp")) * 1000L);
            }
            catch (CryptoException | JSONException e) {
                Timber.e(e, "got exception in getExpiry");
            }
        }
        return expiry;
    }


    /* Returns true when the DAT has no readable expiry or its expiry has passed,
      using the time manager's clock when it is set. */

    public boolean isExpired() {
        boolean rc = false;

        Date expiry = getExpiry();
        if ( expiry != null ){
            Date now;
            long currentTime = AgentService.timeManager.timeNow();
            if (currentTime > 0)
                now = new Date(currentTime);
            else
                now = new Date();

            // Date.after is strict, so a token whose expiry equals the current millisecond still
            // counts as valid.
            if ( now.after(expiry) ){
                rc = true;
                Timber.d("DAT expired, need to fetch");
            }
        }
        else {
            rc = true;
        }

        return rc;
    }

    /**
     * Same check as {@link #isExpired()}, for the previous valid DAT.
     */
    public boolean isPreviousDatExpired() {
        boolean rc = false;
        Date expiry = getPreviousDatExpiry();
        if ( expiry != null ){
            Date now;
            long currentTime = AgentService.timeManager.timeNow();
            if (currentTime > 0)
                now = new Date(currentTime);
            else
                now = new Date();

            if ( now.after(expiry) ){
                rc = true;
                Timber.d("DAT expired, need to fetch");
            }
        }
        else {
            rc = true;
        }

        return rc;
    }

    /**
     * Same parsing as getExpiry, applied to previousValidDat.
     */
    public Date getPreviousDatExpiry() {
        Date expiry = null;
        String token = previousValidDat();
        if (!token.isEmpty()) {
            try {
                CryptoUtils.JWT jwt = new CryptoUtils.JWT(token);
                jwt.parse();

                String payload = jwt.getPayloadString();
                JSONObject json = new JSONObject(payload);
                expiry = new Date(Long.valueOf(json.getString("exp")) * 1000L);
            }
            catch (CryptoException | JSONException e) {
                Timber.e(e, "got exception in getExpiry");
            }
        }
        return expiry;
    }
}
