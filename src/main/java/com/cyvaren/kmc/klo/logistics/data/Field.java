package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

/**
 * The value of one index field of a document, starting at its type's default.
 */
public class Field implements Serializable {
    private final FieldType fieldType;
    private String value;

    public Field(FieldType fieldType) {
        this.fieldType = fieldType;
        this.value = fieldType.getDefault();
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
