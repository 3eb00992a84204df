package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version name of the app this SDK runs in.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * @return the version name, or "0" when the package has none
     */
    public static String getCurrentVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "0";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
