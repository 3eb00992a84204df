// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass, not served by any registry):
// the device's Samsung Pass features. A device has none unless setFeatures says otherwise (as a
// test that plays a Samsung device does).
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;
    public static final int DEVICE_FINGERPRINT_FINGER_INDEX = 1;
    public static final int DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG = 2;
    public static final int DEVICE_FINGERPRINT_UNIQUE_ID = 3;

    private static int features = 0;

    /** The features the device has, as bits 1 << feature. */
    public static void setFeatures(int featureBits) {
        features = featureBits;
    }

    public void initialize(Context context) {
        if (features == 0) {
            throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
        }
    }

    public boolean isFeatureEnabled(int feature) {
        return (features & (1 << feature)) != 0;
    }
}
