/*
 * Scores how closely a test list of data fields agrees with a trusted list. score walks the
 * trusted fields and asks the injected FieldFinder for the test field with the same name. It
 * averages a per-pair similarity from fieldSimilarity, which lowercases both field objects and
 * turns the injected string distance into a fraction of the longer string's length. Only pairs
 * found by name count; trusted fields with no name or no partner are skipped.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.FieldSimilarityScorer;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DataFieldMatcher implements FieldSimilarityScorer {
    private static final int MIN_SCORE = 0;
    /**
     * MAX_SCORE is used twice: it is the score when nothing can be compared, and it is both the
     * scale and the offset applied to the average similarity.
     */
    private static final int MAX_SCORE = 50;

    private final FieldFinder fieldFinder;
    private final StringSimilarityScorer distanceAlgorithm;

    @Inject
    public DataFieldMatcher(FieldFinder fieldFinder, StringSimilarityScorer distanceAlgorithm) {
        this.fieldFinder = fieldFinder;
        this.distanceAlgorithm = distanceAlgorithm;
    }

    @Override
    public double score(List<DataField> trustedFields, List<DataField> testFields) {
        double score = MIN_SCORE;
        // A null or empty trusted list leaves MIN_SCORE, while a null or empty test list gives
        // MAX_SCORE.
        if (trustedFields != null && trustedFields.size() != 0) {
            if (testFields != null && testFields.size() != 0) {
                int matchCount = 0;
                double fieldSimilarityPoints = 0.0;
                for (DataField dataField : trustedFields) {
                    // Null entries and entries with a null or empty name are skipped and do not
                    // count toward matchCount.
                    if ((dataField != null) && !StringUtils.isEmpty(dataField.getName())) {
                        // Trying to match the same field present in trusted list and test list
                        DataField locatorTestField = fieldFinder.findField(dataField.getName(), testFields);
                        if (locatorTestField != null) {
                            // The same field is found in trusted and test sets
                            // Compare two fields...
                            matchCount++;
                            fieldSimilarityPoints += fieldSimilarity(dataField, locatorTestField);
                        }
                    }
                }
                // A non-empty test list that shares no usable name with the trusted list is scored
                // MAX_SCORE, the same as a missing test list.
                if (matchCount <= 0) {
                    score = MAX_SCORE;
                } else {
                    // Example: two matched pairs scoring 1.0 and 0.5 average 0.75, giving 0.75 *
                    // 50 + 50 = 87.5; per-pair values between 0 and 1 keep the result between 50
                    // and 100.
                    score = ((fieldSimilarityPoints / matchCount) * MAX_SCORE) + MAX_SCORE;
                }
            } else {
                score = MAX_SCORE;
            }
        }
        return score;
    }

    private double fieldSimilarity(DataField f1, DataField f2) {
        double score = 0.0;
        String value1 = normalizedText(f1);
        String value2 = normalizedText(f2);
        double sd = distanceAlgorithm.distance(value1, value2);
        int maxLength = Math.max(value1.length(), value2.length());
        // Identical values, or two empty values, count as 1.0. A distance equal to the longer
        // length leaves 0.0. Otherwise the result is 1 - distance / longer length; for example,
        // distance 2 over length 4 gives 0.5.
        if (sd == 0.0 || maxLength == 0) {
            score = 1.0;
        } else if (sd != maxLength) {
            score = 1.0 - (sd / maxLength);
        }
        return score;
    }

    /**
     * Null objects compare as empty strings, and lowercasing makes the comparison ignore letter
     * case.
     */
    private String normalizedText(DataField f1) {
        String object = f1.getObject();
        return object == null ? "" : object.toLowerCase();
    }
}
