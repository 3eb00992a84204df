package com.cyvaren.mobile.sdk.imaging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Keeps the latest GPS coordinates, which stay 0 until a fix or last-known location arrives.
 * requestingUpdates keeps registration and removal from being repeated.
 */
class GpsLocationListener implements LocationListener
{
    /**
     * Static and shared by all instances: an update comes at most every 5 s and after at least 10
     * m of movement.
     */
    private static long minTime = 5000L; // milliseconds
    private static float minDistance = 10f; // meters

    LocationManager locationManager;
    double latitude;
    double longitude;
    boolean enabled;
    private Context context = null;
    private boolean requestingUpdates = false;

    GpsLocationListener(Context context, LocationManager locationManager)
    {
        this.context = context;
        this.locationManager = locationManager;

        //First determine if this application has the required permissions in the manifest
        if(hasFinePermission())
            enabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
        else
            enabled = false;

        //Start listening if the location service is activated by the operating system
        if(enabled)
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
            if (locationManager != null) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
            requestingUpdates = true;
        }
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        // With permission but GPS switched off, enabled becomes false and any existing
        // registration is left in place. Disabling, or a missing permission, always stops updates.
        if(enabled && hasFinePermission())
        {
            //Next determine if the location service is activated by the operating system
            if(Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER))
            {
                this.enabled = true;
                startUpdates();
            }
            else
            {
                this.enabled = false;
            }
        }
        else
        {
            this.enabled = false;
            stopUpdates();
        }
    }

    public void stopUpdates()
    {
        if(requestingUpdates)
        {
            locationManager.removeUpdates(this);
            requestingUpdates = false;
        }
    }

    public void startUpdates()
    {
        if(!requestingUpdates)
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
            requestingUpdates = true;
        }
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        //NOTE: Called when the location provider is deactivated
        // The registration is kept, so onProviderEnabled arrives when the provider is turned on again.
        enabled = false;
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        // Sets enabled without checking the permission again.
        enabled = true;

        //Try to start the location listener if it is not already running
        startUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Checks the granted state of ACCESS_FINE_LOCATION for this package at call time.
     */
    private boolean hasFinePermission()
    {
        return context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
