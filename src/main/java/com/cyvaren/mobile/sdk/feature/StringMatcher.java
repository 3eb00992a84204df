package com.cyvaren.mobile.sdk.feature;

/**
 * Defines a matcher for string
 */
public interface StringMatcher
{

    /**
     * Matches the given strings
     * @param values values to be matched
     * @return true if any of the given values matches
     */
    boolean matchesAny(final String... values);
}
