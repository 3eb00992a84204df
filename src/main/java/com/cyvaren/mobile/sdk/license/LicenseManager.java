package com.cyvaren.mobile.sdk.license;

import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.Arrays;

public class LicenseManager {

    private static final int INVALID_CODE = -1;

    private static final int CYVAREN_CODE_ZERO = 0;
    private static final int CYVAREN_CODE_ONE = 1;
    private static final int ATALASOFT_CODE = 2;
    private static final int CYVAREN_CODE_SEVEN = 7;

    private static final int FEATURE_SLOTS = 5;

    private static ProductType currentProduct = ProductType.UNDEFINED;
    private static int daysRemaining = 0;
    private static boolean[] featureFlags = null;

    /**
     * Checks if a given feature is enabled by the current license key.
     *
     * @param feature A string representing the feature.
     * @return true if the feature is enabled, false otherwise.
     */
    public static boolean isFeatureEnabled(final String feature) {
        return null != featureFlags ?
            featureFlags[LicenseFeatureMap.featureIndexes.get(feature)]
            : false;
    }

    public static int getDaysRemaining() {
        return daysRemaining;
    }

    public static void setDaysRemaining(final int days) {
        daysRemaining = days;
    }

    /**
     * Sets the current active license.
     * @param key license key
     * @return {@code KMC_SUCCESS} when the license is valid and accepted
     *         otherwise a {@code KMC_EV_LICENSING} error if it is invalid and not accepted.
     */
    public static ErrorInfo activate(final String key) {
        ErrorInfo status = ErrorInfo.KMC_EV_LICENSING;
        if (null != key) {
            status = parseProductType(key);

            if (ErrorInfo.KMC_SUCCESS == status) {
                final byte[] keyBytes = key.getBytes();
                featureFlags = new boolean[FEATURE_SLOTS];
                Arrays.fill(featureFlags, true);

                if (ProductType.ATALASOFT == currentProduct) {
                    setFlagFromKey(featureFlags, Licensing.LicenseType.IMAGE_CAPTURE.name(),
                            keyBytes);
                    setFlagFromKey(featureFlags, Licensing.LicenseType.IMAGE_PROCESSING.name(),
                            keyBytes);
                    setFlagFromKey(featureFlags, Licensing.LicenseType.BARCODE_CAPTURE.name(),
                            keyBytes);

                    // Logistics and ID extraction are always disabled for Atalasoft licenses.
                    setFlag(featureFlags, Licensing.LicenseType.LOGISTICS.name(), false);
                    setFlag(featureFlags, Licensing.LicenseType.ID_EXTRACTION.name(), false);
                }
            }
        }

        return status;
    }

    private static void setFlagFromKey(final boolean[] flags,
                                       final String feature, final byte[] keyBytes) {
        final boolean flagValue =
            (keyBytes[LicenseFeatureMap.keyIndexes.get(feature)]) == '1';
        flags[LicenseFeatureMap.featureIndexes.get(feature)] = flagValue;
    }

    private static void setFlag(final boolean[] flags, final String feature,
                                final boolean flagValue) {
        flags[LicenseFeatureMap.featureIndexes.get(feature)] = flagValue;
    }

    /**
     * Resets the current product to {@code ProductType.UNDEFINED} and clears
     * the feature flags and remaining days.
     */
    public static void reset() {
        currentProduct = ProductType.UNDEFINED;
        featureFlags = null;
        daysRemaining = 0;
    }

    /**
     * Determines the {@code ProductType} from the given license key and stores it.
     *
     * @param licenseKey key that holds binary data
     * @return {@code KMC_SUCCESS} when the product code is recognized,
     *         otherwise {@code KMC_EV_LICENSING}
     */
    public static ErrorInfo parseProductType(final String licenseKey) {
        ErrorInfo status = ErrorInfo.KMC_SUCCESS;

        int code = INVALID_CODE;
        final String strCode = licenseKey.substring(0, 3);

        // The first three characters hold the product code as a binary number, least significant bit first
        final StringBuilder sb = new StringBuilder(strCode).reverse();
        try {
            code = Integer.parseInt(sb.toString(), 2);
        } catch (Exception e) {
            status = ErrorInfo.KMC_EV_LICENSING;
            status.setErrCause(e.getMessage());
        }

        if (ErrorInfo.KMC_SUCCESS == status) {
            if (CYVAREN_CODE_ZERO == code || CYVAREN_CODE_SEVEN == code
                    || CYVAREN_CODE_ONE == code) {
                currentProduct = ProductType.CYVAREN;
            } else if (ATALASOFT_CODE == code) {
                currentProduct = ProductType.ATALASOFT;
            } else {
                status = ErrorInfo.KMC_EV_LICENSING;
            }
        }

        return status;
    }
}
