/*
 * Reads one index field definition from its element through SoapCall's text helpers. Text
 * properties stay null when their child element is missing, except the data type, which falls back
 * to "string". The three flags go through Boolean.parseBoolean, so only a case-insensitive "true"
 * sets them, and a missing child gives false. Options collect the text of each Option under
 * Options in document order, and the value is the only property that can change after
 * construction.
 */
package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * An index field of a destination as the server describes it; the value is filled in on submit.
 */
public class WscIndexField {
    private final String name;
    private final String displayName;
    private final String dataType;
    private final String min;
    private final String max;
    private final boolean hidden;
    private final boolean required;
    private final boolean forceMatch;
    private final List<String> options = new ArrayList<String>();
    private String value;

    public WscIndexField(Element element) {
        name = SoapCall.text(element, "Name");
        displayName = SoapCall.text(element, "DisplayName");
        String type = SoapCall.text(element, "DataType");
        // Kept as the server's text; it is not mapped to FieldType.DataType here.
        dataType = type == null ? "string" : type;
        min = SoapCall.text(element, "Min");
        max = SoapCall.text(element, "Max");
        // Starts as whatever Value the server sent, and setValue overwrites it before the field is
        // submitted.
        value = SoapCall.text(element, "Value");
        hidden = Boolean.parseBoolean(SoapCall.text(element, "Hidden"));
        required = Boolean.parseBoolean(SoapCall.text(element, "Required"));
        forceMatch = Boolean.parseBoolean(SoapCall.text(element, "ForceMatch"));
        for (Element option : SoapCall.children(SoapCall.child(element, "Options"), "Option")) {
            options.add(option.getTextContent());
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isForceMatch() {
        return forceMatch;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
