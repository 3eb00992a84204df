/*
 * Holds one index field definition as plain settable properties: name, display name, data type,
 * the hidden, required and force-match flags, a default value, min and max bounds kept as strings,
 * and the allowed options. Field takes its starting value from getDefault. Names start empty, the
 * data type starts as STRING, the flags start false, default, min and max start null, and the
 * options start as an empty array.
 */
package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

/**
 * Describes one index field of a document type, as the front office defines it.
 */
public class FieldType implements Serializable {

    /**
     * The kinds of value a field can hold; a new FieldType starts as STRING.
     */
    public enum DataType {
        STRING,
        DATE,
        FLOAT,
        INT,
        BOOL
    }

    private String name = "";
    private String displayName = "";
    private DataType dataType = DataType.STRING;
    private boolean hidden;
    private boolean required;
    private boolean forceMatch;
    /**
     * Null until set, so a Field created for this type starts with a null value.
     */
    private String defaultValue;
    /**
     * Bounds are kept as text whatever the data type, and stay null until set.
     */
    private String min;
    private String max;
    /**
     * Starts as an empty array, not null; setOptions stores the array it is given, not a copy.
     */
    private String[] options = new String[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isForceMatch() {
        return forceMatch;
    }

    public void setForceMatch(boolean forceMatch) {
        this.forceMatch = forceMatch;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
