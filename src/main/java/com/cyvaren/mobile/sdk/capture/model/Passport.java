package com.cyvaren.mobile.sdk.capture.model;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

/**
 * The fields extracted from a passport, looked up by name.
 */
public class Passport implements java.io.Serializable {
    private final FieldStore fields;

    public Passport(FieldStore fields) {
        this.fields = fields;
    }

    public Field<String> getField(String name) {
        return fields.getField(name);
    }
}
