package com.cyvaren.mobile.sdk.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Defines the service used to retrieve geolocation data.
 */
public interface LocationProvider
{
    /**
     * Getter to test if location service is available
     * @return true/false based on location availability
     */
    boolean isLocationAvailable();

    /**
     * Registers for location updates from the geolocation provider.
     * @param provider the name of the provider with which to register
     * @param minTime minimum time interval between location updates, in milliseconds
     * @param minDistance minimum distance between location updates, in meters
     * @param listener a {@link LocationListener} whose
     *            {@link LocationListener#onLocationChanged(android.location.Location)} method will be
     *            called for each location update
     */
    void requestLocationUpdates(final String provider, final long minTime, final float minDistance, final LocationListener listener);

    /**
     * Removes location updates from the given {@link LocationListener}.
     * @param listener a {@link LocationListener} object that wants to stop receiving location updates
     */
    void removeUpdates(LocationListener listener);

    /**
     * Checks if the given provider is enabled.
     * @param provider the name of the provider
     * @return true if the provider is enabled
     */
    boolean isProviderEnabled(String provider);

    /**
     * Returns the most recent known location from the given provider.
     * @param provider the name of the provider
     * @return a {@link Location} object or null
     */
    Location getLastKnownLocation(String provider);
}
