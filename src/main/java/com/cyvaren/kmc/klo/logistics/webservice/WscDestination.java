/*
 * Reads a destination's Id, ShortcutName and DisplayValue from its element as text, each null when
 * its child element is missing. Index fields are not read from the element: they start as an empty
 * list and are attached later through setIndexFields, which replaces the list reference with
 * whatever it is given, including null.
 */
package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A destination (document type shortcut) the user may submit to, with the index fields to send.
 */
public class WscDestination {
    private final String id;
    private final String shortcutName;
    private final String displayValue;
    private List<WscIndexField> indexFields = new ArrayList<WscIndexField>();

    public WscDestination(Element element) {
        id = SoapCall.text(element, "Id");
        shortcutName = SoapCall.text(element, "ShortcutName");
        displayValue = SoapCall.text(element, "DisplayValue");
    }

    public String getId() {
        return id;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public List<WscIndexField> getIndexFields() {
        return indexFields;
    }

    public void setIndexFields(List<WscIndexField> indexFields) {
        this.indexFields = indexFields;
    }
}
