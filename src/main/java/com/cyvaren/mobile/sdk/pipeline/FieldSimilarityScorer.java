/*
 * Scores how similar two lists of data fields are.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldSimilarityScorer {

    double score(List<DataField> list1, List<DataField> list2);
}
