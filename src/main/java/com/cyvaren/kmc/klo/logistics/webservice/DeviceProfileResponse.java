package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.List;

/**
 * The answer to an anonymous profile request: the destinations of the device profile.
 */
public class DeviceProfileResponse {
    private final List<WscDestination> profileShortCuts;

    public DeviceProfileResponse(Element response) {
        profileShortCuts = SoapCall.destinations(response, "ProfileShortCuts");
    }

    public List<WscDestination> getProfileShortCuts() {
        return profileShortCuts;
    }
}
