/*
 * Keeps a JSON result set through setValue and, on the first lookup, indexes the objects of the
 * first element's fields array by name. getField and findField read that index and wrap a hit in a
 * JsonField carrying text, confidence and location. Setting a new value drops the index, so the
 * next lookup rebuilds it from the new text.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.support.Log2;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFieldReader implements FieldStore {
    public static final String TEXT = "text";
    public static final String CONFIDENCE = "confidence";
    public static final String LEFT = "left";
    public static final String TOP = "top";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String FIELDS = "fields";
    public static final String NAME = "name";
    private String json;
    /**
     * Derived index, rebuilt lazily from json; transient so only the raw text is serialized.
     */
    private transient Map<String, JSONObject> fieldsByName;

    @Override
    public Field getField(String fieldName) {
        return findField(fieldName);
    }

    @Inject public JsonFieldReader() { }

    @Override
    public void setValue(String json) {
        if (json == null) {
            throw new IllegalArgumentException("json cannot be null");
        }
        this.json = json;
        this.fieldsByName = null;
    }

    public JsonField findField(String fieldName) {
        JSONObject field = loadFieldMap().get(fieldName);
        // Returns null when no indexed field has that name.
        return field == null ? null : new JsonField(fieldName, field);
    }

    private Map<String, JSONObject> loadFieldMap() {
        // An empty index counts as unbuilt, so a result with no named fields is reparsed on every
        // lookup.
        if (fieldsByName == null || fieldsByName.isEmpty()) {
            fieldsByName = new HashMap<>();
            try {
                // Only element 0 is read: [{"fields":[{"name":"A","text":"x"}]}] yields one entry,
                // key A.
                JSONObject parent = (JSONObject) new JSONArray(json).get(0);
                JSONArray fields = parent.optJSONArray(FIELDS);
                for (int i = 0; fields != null && i < fields.length(); i++) {
                    JSONObject field = fields.optJSONObject(i);
                    if (field != null) {
                        String fieldName = field.optString(NAME);
                        // Unnamed entries are skipped; if a name repeats, the later entry replaces
                        // the earlier one.
                        if (fieldName != null && !fieldName.isEmpty()) {
                            fieldsByName.put(fieldName, field);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is logged and whatever was indexed so far is returned, possibly
                // nothing.
                Log2.error(e);
            }
        }
        return fieldsByName;
    }

    /**
     * Missing numeric keys become NaN through optDouble, and missing text becomes an empty string.
     */
    public static class JsonField extends Field<String> {
        public JsonField(String name, JSONObject json) {
            super(name,
                    json.optString(TEXT),
                    json.optDouble(CONFIDENCE),
                    new FieldLocation(
                            json.optDouble(LEFT),
                            json.optDouble(TOP),
                            json.optDouble(WIDTH),
                            json.optDouble(HEIGHT)));
        }
    }
}
