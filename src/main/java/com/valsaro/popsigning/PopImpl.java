/*
 * Signs an HttpURLConnection request as a PoP JWT. It collects the request headers into a map and
 * passes them to IAMHttpUtils, with the body for POST or with the full URL for GET so the query
 * can be extracted.
 */
package com.valsaro.popsigning;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopImpl {

    private IAMHttpUtils iamHttpUtils;
    public PopImpl() {
        iamHttpUtils = new IAMHttpUtils();
    }

    /**
     * The body text is supplied separately because it is not read from the connection.
     */
    public String signPostWithPop(HttpURLConnection client, String bodyText, Context context) throws Exception {
        // 1. Create ehts for the call
        Map<String, String> allHeaders = getHeaders(client);
        return iamHttpUtils.buildPopForPost(allHeaders, bodyText, context);
    }

    public String signGetWithPop(HttpURLConnection client, Context context) throws Exception {
        // 1. Use presence of query parameters for uri to determine of ehts should contain "query"
        String endPoint = client.getURL().toString();
        Map<String, String> allHeaders = getHeaders(client);
        return iamHttpUtils.buildPopForGet(endPoint, allHeaders, context);
    }

    /**
     * Repeated values for one header are merged into one string, for example Accept [a, b] gives
     * "a, b". getRequestProperties throws IllegalStateException once the connection is open, so
     * this must run before connecting.
     */
    private HashMap<String, String> getHeaders(HttpURLConnection con) {
        HashMap<String, String> allHeaders = new HashMap<>();

        if (con != null) {
            for (Map.Entry<String, List<String>> entry : con.getRequestProperties().entrySet()) {
                List<String> vals = entry.getValue();
                for (String val : vals) {
                    String prevVal =  allHeaders.get(entry.getKey());
                    if (prevVal == null) {
                        allHeaders.put(entry.getKey(),val);
                    } else {
                        allHeaders.put(entry.getKey(),prevVal + ", " + val);
                    }
                }
            }
        }

        return allHeaders;
    }
}
