/*
 * Picks a single data field by name from a list.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldFinder {

    DataField findField(String name, List<DataField> fields);
}
