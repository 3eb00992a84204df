/*
 * Checks each given name as a feature through the injected FeatureChecker.
 */
package com.cyvaren.mobile.sdk.matching;

import com.cyvaren.mobile.sdk.feature.FeatureChecker;
import com.cyvaren.mobile.sdk.feature.StringMatcher;

import javax.inject.Inject;

/**
 * Matches when any of the given permissions is granted.
 */
public class StringMatcherSource implements StringMatcher {
    private final FeatureChecker checker;

    @Inject
    public StringMatcherSource(FeatureChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean matchesAny(String... values) {
        // Stops at the first enabled value. With no values at all, the loop is skipped and false
        // is returned.
        for (String value : values) {
            if (checker.isFeatureEnabled(value)) {
                return true;
            }
        }
        return false;
    }
}
