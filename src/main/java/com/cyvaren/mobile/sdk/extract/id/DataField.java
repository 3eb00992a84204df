/*
 * Holds one labelled string value with its confidence and on-image location as a serializable
 * capture field. fromExtractorField converts a field from the document extractor into this form.
 */
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;

import java.io.Serializable;

/**
 * Represents a basic data field.
 */
public class DataField extends Field<String> implements Serializable {

    public DataField(String name, String value, double confidence, FieldLocation location) {
        super(name, value, confidence, location);
    }

    /**
     * The location takes the rectangle's left and top edges plus its width and height, not its
     * right and bottom edges.
     */
    public static DataField fromExtractorField(com.cyvaren.android.abc.document.Field field) {
        return new DataField(field.getLabel(), field.getValue(), field.getConfidence(),
                new FieldLocation(field.getRectangle().left, field.getRectangle().top, //
                field.getRectangle().width(), field.getRectangle().height()));
    }

    @Override
    public double getConfidence() {
        return super.getConfidence();
    }
}
