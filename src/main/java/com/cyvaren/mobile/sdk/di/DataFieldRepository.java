/*
 * Holds data fields parsed from a JSON array and looks them up by name; setValue must run before
 * getField, because getField iterates the list that setValue stores.
 */
package com.cyvaren.mobile.sdk.di;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import java.lang.reflect.Type;
import java.util.List;

public class DataFieldRepository implements FieldStore{
    private List<DataField> dataFields;

    @Override
    public void setValue(String fieldsJson) {
        // The anonymous TypeToken subclass keeps the generic List<DataField> type, so Gson builds
        // DataField elements rather than generic maps.
        Type fieldListType = new TypeToken<List<DataField>>() {
        }.getType();

        Gson gson = new Gson();
        dataFields = gson.fromJson(fieldsJson, fieldListType);
    }

    @Override
    public Field<String> getField(String name) {
        Field<String> requestedField = null;
        // Linear scan that returns the first field whose name equals the requested one, or null
        // when none matches.
        for (DataField field : dataFields) {
            if (field.getName().equals(name)) {
                requestedField = field;
                break;
            }
        }
        return requestedField;
    }
}
