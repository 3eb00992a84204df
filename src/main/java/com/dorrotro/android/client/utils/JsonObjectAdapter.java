/*
 * Builds a Gson builder for the app's models. JsonObject values pass through unchanged in both
 * directions, HTML characters are not escaped, and only fields marked with Expose are serialized
 * or deserialized.
 */
package com.dorrotro.android.client.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonObjectAdapter {
    public static GsonBuilder GsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<JsonObject>() {
           public final JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
               // The element is cast without a check, so a JSON value that is not an object, where
               // a JsonObject is expected, throws ClassCastException.
               return (JsonObject) json;
           }
        });
        gsonBuilder.registerTypeAdapter(JsonObject.class, new JsonSerializer<JsonObject>() {
           public final JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
               return src;
           }
        });

        gsonBuilder.disableHtmlEscaping();
        // Fields without Expose are skipped in both directions, so every model field that must be
        // sent or read needs the annotation.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder;
    }
}
