/*
 * Turns a URL's query into an insertion-ordered map of decoded keys and values. Empty pairs are
 * skipped, and a repeated key keeps its first position but takes the last value.
 */
package com.valsaro.tmoid.sdk.impl.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL's query into its decoded parameters, in their order; a later key replaces an
 * earlier one.
 */
public class UrlQueryString {

    public Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = url.getQuery();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int idx = pair.indexOf('=');
            // Because idx > 0 is required, "a" and "a=" both give key "a" with value "", while
            // "=x" has no key part and is used whole as the key with value "".
            String key = idx > 0 ? pair.substring(0, idx) : pair;
            String value = idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : "";
            // URLDecoder also turns "+" into a space, so "q=a+b" maps "q" to "a b".
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
