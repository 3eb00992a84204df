package com.cyvaren.mobile.sdk.license;

import com.cyvaren.kmc.kut.utilities.Licensing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Where each feature lives: its slot in the feature flags, and for the features a key switches,
 * the key character that holds it ('1' = on), right after the three product code characters.
 */
final class LicenseFeatureMap {
    static final Map<String, Integer> featureIndexes;
    static final Map<String, Integer> keyIndexes;

    static {
        Map<String, Integer> features = new HashMap<>();
        for (Licensing.LicenseType type : Licensing.LicenseType.values()) {
            features.put(type.name(), type.ordinal());
        }
        featureIndexes = Collections.unmodifiableMap(features);

        Map<String, Integer> keys = new HashMap<>();
        keys.put(Licensing.LicenseType.IMAGE_CAPTURE.name(), 3);
        keys.put(Licensing.LicenseType.IMAGE_PROCESSING.name(), 4);
        keys.put(Licensing.LicenseType.BARCODE_CAPTURE.name(), 5);
        keyIndexes = Collections.unmodifiableMap(keys);
    }

    private LicenseFeatureMap() {
    }
}
