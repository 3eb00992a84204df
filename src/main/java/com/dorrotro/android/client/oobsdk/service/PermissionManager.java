/*
 * Static helpers that check or request the CAMERA runtime permission from an activity or a support
 * fragment. Both request paths use request code 0, so permission results arrive with code 0. The
 * constructor throws, so the class is only used through its static methods.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

@TargetApi( 23 )
public final class PermissionManager {

    /**
     * A one-element array, since requestPermissions takes an array of permission names.
     */
    private static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };

    /**
     * Any instantiation fails with AssertionError.
     */
    public PermissionManager() {
        throw new AssertionError();
    }

    public static boolean hasCameraPermissions( Context context ) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermissions( Activity activity ) {
        activity.requestPermissions(CAMERA_PERMISSIONS, 0);
    }

    public static void requestCameraPermissions( Fragment fragment ) {
        fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
    }
}
