/*
 * Pairs a license key with the license server type it is used with.
 */
package com.cyvaren.mobile.sdk.license;

import com.cyvaren.kmc.kut.utilities.Licensing;

class ServerLicense {
    String key;
    Licensing.LicenseServerType serverType;

    ServerLicense(String key, Licensing.LicenseServerType serverType) {
        this.key = key;
        this.serverType = serverType;
    }
}
