/*
 * Answers feature checks by treating the key as an Android permission name and reporting whether
 * the app currently holds it.
 */
package com.cyvaren.mobile.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvaren.mobile.sdk.feature.FeatureChecker;

import javax.inject.Inject;

/**
 * Checks a permission as granted at run time (Android 6 and later).
 */
public class DeviceFeatures implements FeatureChecker {
    private final Context context;

    @Inject
    public DeviceFeatures(Context context) {
        this.context = context;
    }

    @Override
    public boolean isFeatureEnabled(String key) {
        // Context.checkSelfPermission exists from API 23. Any result other than PERMISSION_GRANTED
        // yields false.
        return context.checkSelfPermission(key) == PackageManager.PERMISSION_GRANTED;
    }
}
