/*
 * Builds Gson builders whose deserializers refuse JSON values of the wrong kind instead of
 * converting them. typeSafeGsonBuilder registers one deserializer for each primitive and boxed
 * type, plus one for JsonArray. Each checks the element's kind, and for int and short also its
 * range, then returns the value or throws JsonParseException naming the offending JSON.
 * GsonBuilder() starts from that builder and adds a collection adapter factory, returning the
 * builder so callers can add more before creating a Gson.
 */
package com.dorrotro.android.client.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class StrictTypeAdapter {
    // -------------------------------------- Static  ------------------------------------------

    public static GsonBuilder GsonBuilder()
    {
        return typeSafeGsonBuilder()
                .registerTypeAdapterFactory(new NullCheckCollectionAdapterFactory());
    }

    /**
     * Both the primitive and the boxed class are registered because Gson matches adapters by exact
     * type; otherwise an int field and an Integer field would be read by different adapters.
     */
    protected static GsonBuilder typeSafeGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(boolean.class, new JsonBooleanDeserializer());
        builder.registerTypeAdapter(Boolean.class, new JsonBooleanDeserializer());
        builder.registerTypeAdapter(int.class, new JsonIntegerDeserializer());
        builder.registerTypeAdapter(Integer.class, new JsonIntegerDeserializer());
        builder.registerTypeAdapter(short.class, new JsonShortDeserializer());
        builder.registerTypeAdapter(Short.class, new JsonShortDeserializer());
        builder.registerTypeAdapter(long.class, new JsonLongDeserializer());
        builder.registerTypeAdapter(Long.class, new JsonLongDeserializer());
        builder.registerTypeAdapter(String.class, new JsonStringDeserializer());
        builder.registerTypeAdapter(JsonArray.class, new JsonArrayDeserializer());

        return builder;
    }

    // --------------------------------------  Deserializers  ------------------------------------------
    private static class JsonBooleanDeserializer implements JsonDeserializer<Boolean> {
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonPrimitive throws IllegalStateException for objects and arrays, so only
            // primitives reach the kind check. A quoted string such as "true" is rejected here.
            final JsonPrimitive prim = json.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            }

            throw new JsonParseException(json.toString() + " is not boolean value");
        }
    }

    private static class JsonIntegerDeserializer implements JsonDeserializer<Integer> {
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonPrimitive prim = json.getAsJsonPrimitive();
            // The value is widened to long before the range test so an out-of-range number cannot
            // wrap: 3000000000 fails the test and throws. getAsLong truncates a fraction before
            // the test, so 1.5 passes and is read as 1.
            if (prim.isNumber() && (prim.getAsLong() <= Integer.MAX_VALUE) && (prim.getAsLong() >= Integer.MIN_VALUE)) {
                return prim.getAsInt();
            }

            throw new JsonParseException(json.toString() + " is not valid int value");
        }
    }

    private static class JsonShortDeserializer implements JsonDeserializer<Short> {
        public Short deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonPrimitive prim = json.getAsJsonPrimitive();
            // The same widened check against the short range: 32767 passes, and 40000 throws.
            if (prim.isNumber() && (prim.getAsLong() <= Short.MAX_VALUE) && (prim.getAsLong() >= Short.MIN_VALUE)) {
                return prim.getAsShort();
            }

            throw new JsonParseException(json.toString() + " is not valid short value");
        }
    }

    private static class JsonLongDeserializer implements JsonDeserializer<Long> {
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonPrimitive prim = json.getAsJsonPrimitive();
            // Any number is accepted, since there is no wider type to test the range against.
            if (prim.isNumber()) {
                return prim.getAsLong();
            }

            throw new JsonParseException(json.toString() + " is not valid long value");
        }
    }

    private static class JsonStringDeserializer implements JsonDeserializer<String> {
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Numbers and booleans fail this test, so 5 is not turned into the text "5". Objects
            // and arrays already throw inside getAsJsonPrimitive.
            if (json.getAsJsonPrimitive().isString()) {
                return json.getAsJsonPrimitive().getAsString();
            }

            throw new JsonParseException(json.toString() + " is not String value");
        }
    }

    private static class JsonArrayDeserializer implements JsonDeserializer<JsonArray> {
        public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Objects and primitives are rejected, and an array is returned as the same element.
            if(json.isJsonArray()) {
                return json.getAsJsonArray();
            }
            throw new JsonParseException(json.toString() + " is not valid JsonArray");
        }
    }

    // --------------------------------------  Type Adapter  ------------------------------------------
    private static class JsonStringTypeAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            if (in.peek() != JsonToken.STRING) {
                throw new JsonParseException("Invalid type or null provided for String value");
            }
            return in.nextString();
        }
    }

}
