package com.cyvaren.kmc.kut.utilities;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk.license.LicenseManager;

/**
 * The SDK licence: which feature groups the activated key allows. The key is set by the app;
 * {@link LicenseManager} parses it and holds the feature flags, named after {@link LicenseType}.
 */
public class Licensing {

    public enum LicenseType {
        IMAGE_CAPTURE,
        IMAGE_PROCESSING,
        BARCODE_CAPTURE,
        LOGISTICS,
        ID_EXTRACTION
    }

    public enum LicenseServerType {
        RTTI,
        KTA
    }

    /**
     * Told of the outcome of a volume licence operation.
     */
    public interface VolumeLicenseEventListener {
        void licenseOperationSucceeded(VolumeLicenseResultData data);

        void licenseOperationFailed(VolumeLicenseFailureData data);
    }

    public static class VolumeLicenseResultData {
        public int daysRemaining;
    }

    public static class VolumeLicenseFailureData {
        public ErrorInfo errorInfo;
    }

    /**
     * Activates the SDK licence key.
     *
     * @return KMC_SUCCESS, or KMC_EV_LICENSING for a null or unrecognised key.
     */
    public static ErrorInfo setSdkLicenseKey(String key) {
        return LicenseManager.activate(key);
    }

    /**
     * @return true when the activated licence allows the feature group; false before activation.
     */
    public static boolean isSdkLicensed(LicenseType type) {
        return LicenseManager.isFeatureEnabled(type.name());
    }
}
