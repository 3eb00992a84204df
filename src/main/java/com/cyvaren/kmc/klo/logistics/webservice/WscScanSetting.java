package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

/**
 * A scan setting of a destination: a name and its value (null when the server gives none).
 */
public class WscScanSetting {
    private final String name;
    private final String value;

    public WscScanSetting(Element element) {
        name = SoapCall.text(element, "Name");
        value = SoapCall.text(element, "Value");
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
