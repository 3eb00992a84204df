/*
 * Answers whether a key, taken as a permission name, is granted to this app's own package. It asks
 * the package manager on every call and caches nothing.
 */
package com.cyvaren.mobile.sdk.featuredata;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvaren.mobile.sdk.feature.FeatureChecker;

import javax.inject.Inject;

/**
 * Checks a permission as granted at install time (before Android 6).
 */
public class FeatureSource implements FeatureChecker {
    private final Context context;

    @Inject
    public FeatureSource(Context context) {
        this.context = context;
    }

    @Override
    public boolean isFeatureEnabled(String key) {
        // Any result other than PERMISSION_GRANTED, such as denied, gives false.
        return context.getPackageManager().checkPermission(key, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
