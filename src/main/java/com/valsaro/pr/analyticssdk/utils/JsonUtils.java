package com.valsaro.pr.analyticssdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * This class converts the SDK POJO event to Json
 */

public final class JsonUtils {

    /**
     * Method used to convert the pojo to json
     *
     * @param eventObject
     * @return pojo converted to valid json
     */
    public static String convertJsonToString(Object eventObject) {
        // A new pretty-printing Gson is built on each call, so the output has line breaks and
        // indentation.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(eventObject);
    }
}
