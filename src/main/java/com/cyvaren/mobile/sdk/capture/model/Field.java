/*
 * Holds one extracted value with its name, a confidence score and a FieldLocation; all four are
 * final. Equality and hashing look only at the name, so two fields with the same name but
 * different values or confidence count as equal, and a HashSet keeps just the first one.
 */
package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class Field<T extends Serializable> implements Serializable {

    private final String name;
    private final T object;
    private final double confidence;
    private final FieldLocation location;

    public Field(String name, T object, double confidence, FieldLocation location) {
        this.name = name;
        this.object = object;
        this.confidence = confidence;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public double getConfidence() {
        return confidence;
    }

    public T getObject() {
        return object;
    }
    
    /**
     * This method returns the location of this field.
     *
     * @return the FieldLocation passed to the constructor.
     */
    public FieldLocation getLocation() {
    	return location;
    }

    /**
     * Shallow copy: the new Field shares the same object and location references and does not call
     * Object.clone.
     */
    public Field<T> clone() {
        return new Field<T>(name, object, confidence, location);
    }

    public String toString() {
        return getName() + ": " + getObject() + ", Confidence: " + getConfidence();
    }
    
    @Override
    public boolean equals(Object object) {
        // A null name makes equals and hashCode throw NullPointerException.
        return this == object ||
                (object != null && getClass() == object.getClass() && name.equals(((Field) object).name));
    }
    
    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
