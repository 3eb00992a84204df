/*
 * Adds a location extension to outgoing protocol data when the configuration asks for it. start
 * uses the sendLocation setting and any incoming dorrotro.uaf.location extension to decide whether
 * to act. It then checks the lock screen, permission and Google Play services, and asks the fused
 * provider for the last known location without waiting. Either callback stores the outcome and
 * releases a semaphore. finish waits on it briefly, fills LocationParams or a diagnosed status,
 * and writes them as JSON under the same extension id. start must come before finish, because the
 * two share the active flag, status and last location.
 */
package com.dorrotro.android.client.extension;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.helperActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Manages location extension implementation details, retrieval and UAF protocol data insertion.
 */
public class LocationTracker implements OnFailureListener, OnSuccessListener<Location>, IExtensionProcessor {

    private static final String logTag = LocationTracker.class.getSimpleName();

    /**
     * Static, so permission checks and prompts from all instances run one at a time.
     */
    private static Semaphore permissionLock = new Semaphore(1);

    /**
     * Set by start only when location is to be sent; finish does nothing unless it is true.
     */
    private boolean active;

    /**
     * Starts with zero permits, so finish can only pass once a callback has released one or the
     * wait times out.
     */
    private Semaphore locationReady = new Semaphore(0);
    private Location lastLocation = null;
    private Context appContext;
    private StatusCode status;

    public LocationTracker(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void start(IExtensionList el, HashMap<ExtProcParamKey, String> params) {
        active = false;

        boolean extExists = (el.getExtension("dorrotro.uaf.location") != null);

        // valueOf throws IllegalArgumentException if the configured string matches no
        // ExtensionMode name.
        AppSDKConfig.ExtensionMode mode = AppSDKConfig.ExtensionMode.valueOf( AppSDKConfig.getInstance(appContext).get(AppSDKConfig.Key.sendLocation).getAsString());
        switch (mode) {
            // requested falls through to always only when the incoming list holds the extension;
            // always acts regardless, and any other mode skips location entirely.
            case requested:
                if( !extExists ) return;
            case always:
                break;
            default:
                return;
        }

        active = true;
        status = StatusCode.OK;
        lastLocation = null;
        // Discards a permit left by an earlier operation's callback, so this operation waits for
        // its own result.
        locationReady.drainPermits();
        // The incoming extension is removed here; finish adds a fresh one carrying the computed
        // result.
        if(extExists) el.removeExtension("dorrotro.uaf.location");

        KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // A locked device is reported with the same status as a denied permission, and no location
        // request is made.
        if(km!=null && km.inKeyguardRestrictedInputMode()) {
            status = StatusCode.NO_APP_PERMISSION ;
            Logger.w(logTag, "status: "+status.name()+", reason: The device is locked");
        } else if(ensurePermission(appContext) == false) {
            status = StatusCode.NO_APP_PERMISSION;
            Logger.w(logTag, "status: "+status.name()+", reason: User has disabled location visibility");
        } else {
            boolean gmsOK = false;

            int gms = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
            if (gms != ConnectionResult.SUCCESS) {
                Logger.w(logTag, "Connection to Google Play Serviced has failed. " + gms);
            } else {
                gmsOK = true;
            }

            if(gmsOK==false) {
                status = StatusCode.LOCATION_SERVICES_NOT_INSTALLED;
                Logger.w(logTag, "status: "+status.name()+", reason: GooglePlayServices unavailable");
            }
            else {
                // Asynchronous; onSuccess or onFailure releases locationReady when the task
                // completes.
                LocationServices.getFusedLocationProviderClient(appContext).getLastLocation().addOnSuccessListener(this).addOnFailureListener(this);
            }
        }
    }
    @Override
    public void finish(IExtensionList el, HashMap<ExtProcParamKey, String> params) {
        if(this.active) {
            LocationParams lp = new LocationParams();

            if(status==StatusCode.OK) {
                try {
                    // Whether or not a permit arrives within 2000 ms, the code goes on with
                    // whatever lastLocation holds at that point.
                    locationReady.tryAcquire(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                status = resolveLocation(appContext, lp);
            }

            // Only the numeric code is sent, for example NO_APP_PERMISSION becomes 5.
            lp.status = status.getCode();

            Gson gson = new Gson() ;
            String json = gson.toJson(lp);

            // Gson leaves out null fields by default, so without a location the JSON holds only
            // the status.
            el.addExtension("dorrotro.uaf.location", json, false);

            // Cleared so a repeated finish call adds no second extension.
            this.active = false;
        }
    }

    @Override
    public void onFailure(Exception e) {
        Logger.w(logTag, "Connection failed. Error Code: " + e.getMessage());
        // Releases even on failure, so finish stops waiting and diagnoses a missing location
        // instead of using the full timeout.
        locationReady.release();
    }

    @Override
    public void onSuccess(Location location) {
        // A null location leaves lastLocation null, and resolveLocation then diagnoses the cause.
        lastLocation = location;
        locationReady.release();
    }

    // Fills the location parameters from the last known location, or diagnoses why none is available.
    private StatusCode resolveLocation(Context context, LocationParams result) {
        StatusCode rv;

        if(lastLocation==null) {
            rv = diagnoseLocationFailure(context);
        }
        else {
            result.longitude = lastLocation.getLongitude();
            result.latitude = lastLocation.getLatitude();
            result.accuracy = lastLocation.getAccuracy();

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // Asks for at most one address; only its country code is used.
                addresses = geocoder.getFromLocation(result.latitude, result.longitude, 1);
                if(addresses != null && addresses.size() >0 ) {
                    result.countryCode = addresses.get(0).getCountryCode();
                }
            } catch (IOException e) {
                Logger.w(logTag, "Failed to get country code from location");
            }
            rv = StatusCode.OK;
        }
        return rv;
    }
    private static boolean ensurePermission(Context context) {
        try {
            try {
                permissionLock.acquire();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (isPermissionGranted(context)) {
                return true;
            }
            else {
                Intent intent = new Intent(context, helperActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // After the helper activity is launched, the permission is checked again below;
                // that check decides the result.
                ActivityStarter.startActivityForResult(context, intent, null, 0);
            }
            return isPermissionGranted(context);
        }
        finally {
            // Runs on every path, including the early return, so the lock is never held after this
            // method returns.
            permissionLock.release();
        }
    }

    // Determines whether location providers are disabled or just have no signal.
    private static StatusCode diagnoseLocationFailure(Context context) {
        StatusCode rv;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if(locationManager == null) {
            Logger.w(logTag, "Failed to get LocationManager");
            rv = StatusCode.LOCATION_SERVICES_NOT_INSTALLED;
        }
        else {
            boolean providerEnabled = false;
            // GPS is checked first, then network; the loop stops at the first enabled provider,
            // and an exception counts as disabled.
            for(String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                try {
                    providerEnabled = locationManager.isProviderEnabled(provider);
                    if(providerEnabled) break;
                    Logger.w(logTag, "Sensor "+provider+" is disabled");
                }
                catch(Exception e) {
                    Logger.w(logTag, "Failed checking "+provider+". exception: "+e.toString());
                }
            }
            // An enabled provider with no location gives LOCATION_SIGNAL_UNAVAILABLE (4); if
            // neither provider is enabled, the result is LOCATION_SENSOR_UNAVAILABLE (2).
            rv = providerEnabled ? StatusCode.LOCATION_SIGNAL_UNAVAILABLE : StatusCode.LOCATION_SENSOR_UNAVAILABLE;
        }
        return rv;
    }

    public static boolean isPermissionGranted (Context context) {
        // Either fine or coarse location permission is enough.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    // Extension process status codes
    public enum StatusCode {
        /**
         * The number is the value written to LocationParams.status; the description is not
         * serialized.
         */
        OK                              (0, "Location fetched successfully."),
        UNKNOWN                         (1, "Unknown error has occurred."),
        LOCATION_SENSOR_UNAVAILABLE     (2, "Location sensor is not available."),
        LOCATION_SERVICES_NOT_INSTALLED (3, "Location services not installed."),
        LOCATION_SIGNAL_UNAVAILABLE     (4, "Location signal is not available."),
        NO_APP_PERMISSION               (5, "Permission denied for location signal.");

        private final String description;
        private final int code;
        StatusCode(int code, String description) {
            this.code = code;
            this.description = description;
        }
        public final String getDescription() {
            return description;
        }
        public final int getCode() {
            return code;
        }
    }

    /**
     * JSON payload of the location extension. The coordinates and accuracy are boxed and stay null
     * when no location was resolved.
     */
    public static class LocationParams {
        @Expose
        public Double longitude;

        @Expose
        public Double latitude;

        @Expose
        public Float accuracy;

        @Expose
        public String countryCode;

        @Expose
        public int status;
    }

}
