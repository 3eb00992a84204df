/*
 * Holds a lower and an upper integer bound as package-visible fields.
 */
package com.cyvaren.mobile.sdk.license;

class LicenseRange {
    int lower;
    int upper;
}
