/*
 * Loads a drawable resource, using the two-argument getDrawable with no theme from Android M
 * onward and the single-argument overload on older versions.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class GetResourcesWrapper {

    public static Drawable getDrawable(Context appContext, int resource_id) throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return appContext.getResources().getDrawable(resource_id);
        } else {
            return appContext.getResources().getDrawable(resource_id, null);
        }
    }
}
