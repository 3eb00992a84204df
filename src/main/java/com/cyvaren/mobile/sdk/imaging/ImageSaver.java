package com.cyvaren.mobile.sdk.imaging;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.location.LocationProvider;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

/**
 * Follows the device location while the camera preview runs, so a capture can be placed: GPS
 * updates (every 5 s or 10 m) are requested when the preview starts, if the location permission
 * is held and GPS is on, and removed when it stops.
 */
public class ImageSaver implements LocationListener {
    private static final long MIN_TIME_MS = 5000L;
    private static final float MIN_DISTANCE_M = 10f;
    private final LocationProvider locationProvider;
    private boolean requesting;
    private Location location;

    public ImageSaver(LocationProvider locationProvider, EventBus bus) {
        this.locationProvider = locationProvider;
        bus.register(this);
    }

    @Subscribe
    public void onPreviewStateChanged(PreviewStateChanged event) {
        if (event.running) {
            if (!requesting && locationProvider.isLocationAvailable()
                    && locationProvider.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationProvider.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationProvider.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
                requesting = true;
            }
        } else if (requesting) {
            locationProvider.removeUpdates(this);
            requesting = false;
        }
    }

    /** The latest location known, or null. */
    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
