package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class LevenshteinDistanceCalculator implements StringSimilarityScorer {
    @Inject
    public LevenshteinDistanceCalculator() {
    }

    @Override
    public double distance(String value1, String value2) {
        // This is a raw edit count, so lower means closer: "kitten" and "sitting" are 3.0 apart. Null
        // input throws.
        return StringUtils.getLevenshteinDistance(value1, value2);
    }
}
