/*
 * Combines two lists of data fields into one result list.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldListMerger {

    List<DataField> mergeFields(List<DataField> list1, List<DataField> list2);
}
