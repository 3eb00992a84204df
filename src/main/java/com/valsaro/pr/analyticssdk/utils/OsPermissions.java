package com.valsaro.pr.analyticssdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to check which permissions the user has granted.
 */


public class OsPermissions {

    private final String OPERATOR = ".";
    private List<Permission> permissionList = new ArrayList<>();
    private final String[] userPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission_group.MICROPHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            "com.android.launcher.permission.UNINSTALL_SHORTCUT",
            "android.permission.USE_FINGERPRINT",
            Manifest.permission.CALL_PHONE,
            "android.permission.CALL_PRIVILEGED"
    };

    /**
     * This method is used to get the grant status of the permissions.
     *
     * @param context
     * @return permission list of the user.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.UselessParentheses"})
    public List<Permission> permissionList(Context context) {

        permissionList = new ArrayList<>();
        for (int i = 0; i < userPermissions.length; i++) {
            if (Arrays.asList(userPermissions).indexOf(userPermissions[i]) != i) {
                continue;
            }
            String checkedPermission = Manifest.permission_group.MICROPHONE.equals(userPermissions[i])
                    ? Manifest.permission.RECORD_AUDIO : userPermissions[i];
            // Any result other than GRANTED is recorded as not allowed.
            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, checkedPermission)) {
                addToPermissionList(userPermissions[i], true);
            } else {
                addToPermissionList(userPermissions[i], false);
            }
        }
        // Each call builds a new list with one entry per distinct permission.
        return permissionList;
    }

    /**
     * This method is used to set the permission name whether user provided it or not.
     *
     * @param permissionName permission name.
     * @param permission     status
     */
    private void addToPermissionList(String permissionName, boolean permission) {
        // Keeps only the text after the last dot, in lower case. For example,
        // "android.permission.CAMERA" becomes "camera". A name with no dot gives index -1 + 1 = 0
        // and is kept whole.
        permissionList.add(new Permission().withPermissionName(permissionName.substring(permissionName.lastIndexOf(OPERATOR) + 1).toLowerCase(Locale.ROOT)).
                withIsAllowed(permission));
    }
}
