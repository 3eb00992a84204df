/*
 * Adapts the platform LocationManager to the LocationProvider interface. Update requests, last
 * known location, listener removal and provider checks go straight to the injected manager, while
 * availability asks the injected StringMatcher about the fine-location permission. Both fields are
 * filled by member injection after the constructor runs, so none of the methods works until that
 * has happened.
 */
package com.cyvaren.mobile.sdk.imaging;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.location.LocationProvider;

import javax.inject.Inject;

public final class DeviceGPSManager implements LocationProvider
{
    private final Context _ctx;

    @Inject
    StringMatcher permissionChecker;

    @Inject
    LocationManager locationManager;

    @Inject
    DeviceGPSManager(Context ctx)
    {
        _ctx = ctx;
    }

    @Override
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener)
    {
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    @Override
    public Location getLastKnownLocation(String provider)
    {
        return locationManager.getLastKnownLocation(provider);
    }

    @Override
    public void removeUpdates(LocationListener listener)
    {
        locationManager.removeUpdates(listener);
    }

    @Override
    public boolean isLocationAvailable()
    {
        // Only the fine-location permission counts here; whether a provider is switched on is the
        // separate isProviderEnabled call.
        return permissionChecker.matchesAny(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean isProviderEnabled(String provider) {
       return locationManager.isProviderEnabled(provider);
    }
}
