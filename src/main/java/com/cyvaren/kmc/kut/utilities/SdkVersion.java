package com.cyvaren.kmc.kut.utilities;

import com.cyvaren.kmc.kut.utilities.version.KutVersion;

/**
 * The SDK's version, as the utilities package carries it.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static String getSdkVersion() {
        return KutVersion.getPackageVersion();
    }
}
