package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when a driver licence was found in the preview.
 */
public interface LicenseFoundListener {
    void licenseFound(LicenseFoundEvent event);
}
