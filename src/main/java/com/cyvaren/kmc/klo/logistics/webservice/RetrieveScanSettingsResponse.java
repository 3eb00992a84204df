/*
 * Turns the ScanSetting children of a response's ScanSettings element into WscScanSetting objects,
 * in document order. If ScanSettings is missing, child returns null and children returns an empty
 * list instead of failing.
 */
package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan settings of a destination.
 */
public class RetrieveScanSettingsResponse {
    private final List<WscScanSetting> scanSettings = new ArrayList<WscScanSetting>();

    public RetrieveScanSettingsResponse(Element response) {
        for (Element setting : SoapCall.children(SoapCall.child(response, "ScanSettings"), "ScanSetting")) {
            scanSettings.add(new WscScanSetting(setting));
        }
    }

    public List<WscScanSetting> getScanSettings() {
        return scanSettings;
    }
}
