/*
 * Plain holder for a license key, its feature ranges and customer name.
 */
package com.cyvaren.mobile.sdk.license;

import java.util.List;

class LicenseInfo {
    String licenseKey;
    List<LicenseRange> features;
    String customerName;
}
