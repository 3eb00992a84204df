package com.cyvaren.mobile.sdk.pipeline;

public interface StringSimilarityScorer {

    /**
     * Returns a similarity score for two strings.
     */
    double score(String s1, String s2);
}
