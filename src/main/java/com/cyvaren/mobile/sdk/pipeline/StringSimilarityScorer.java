package com.cyvaren.mobile.sdk.pipeline;

public interface StringSimilarityScorer {

    /**
     * Returns the distance between two strings: 0 for equal strings, more the more they differ.
     */
    double distance(String s1, String s2);
}
