package com.cyvaren.mobile.sdk.capture.model;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

/**
 * The fields extracted from a id, looked up by name.
 */
public class Id implements java.io.Serializable {
    private final FieldStore fields;

    public Id(FieldStore fields) {
        this.fields = fields;
    }

    public Field<String> getField(String name) {
        return fields.getField(name);
    }
}
