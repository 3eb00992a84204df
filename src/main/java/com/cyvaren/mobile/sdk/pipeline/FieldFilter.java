/*
 * Narrows a list of data fields using a field name.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldFilter {

    List<DataField> filterFields(String fieldName, List<DataField> fields);
}
