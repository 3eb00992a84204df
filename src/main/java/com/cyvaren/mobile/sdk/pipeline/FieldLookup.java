package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldLookup {

    /**
     * Fields are selected by profile, category, field id and field type.
     */
    List<DataField> lookupFields(String profile, String category, String fieldId, String fieldType);

    boolean isMatch(String text, String fieldType);
}
