package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;

import java.util.List;

import javax.inject.Inject;

/**
 * Finds the first field of the given name; null when there is none or no list.
 */
public class DefaultFieldFinder implements FieldFinder {

    @Inject
    public DefaultFieldFinder() {
    }

    @Override
    public DataField findField(String name, List<DataField> fields) {
        if (fields != null) {
            for (DataField field : fields) {
                if (field != null && name.equals(field.getName())) {
                    return field;
                }
            }
        }
        return null;
    }
}
