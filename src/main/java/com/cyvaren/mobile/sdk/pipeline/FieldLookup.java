package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldLookup {

    /**
     * Fields are selected by region, class id and field name from the text read off the document.
     */
    List<DataField> lookupFields(String region, String classId, String fieldName, String text);

    boolean isMatch(String region, String classId);
}
