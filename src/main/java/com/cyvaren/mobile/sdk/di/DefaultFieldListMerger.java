package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.FieldListMerger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Merges two field lists into a new one, one field per name. Where both lists hold a name, the
 * field with a value wins over one without, then the higher confidence, then the first list.
 * Null lists count as empty.
 */
public class DefaultFieldListMerger implements FieldListMerger {

    private final FieldFinder fieldFinder;

    @Inject
    public DefaultFieldListMerger(DefaultFieldFinder fieldFinder) {
        this.fieldFinder = fieldFinder;
    }

    @Override
    public List<DataField> mergeFields(List<DataField> list1, List<DataField> list2) {
        List<DataField> result = new ArrayList<>();
        add(result, list1);
        add(result, list2);
        return result;
    }

    private void add(List<DataField> result, List<DataField> fields) {
        if (fields == null) {
            return;
        }
        for (DataField field : fields) {
            if (field == null) {
                continue;
            }
            DataField existing = fieldFinder.findField(field.getName(), result);
            if (existing == null) {
                result.add(field);
            } else if (isBetter(field, existing)) {
                result.set(result.indexOf(existing), field);
            }
        }
    }

    private static boolean isBetter(DataField field, DataField existing) {
        if ((existing.getObject() == null) != (field.getObject() == null)) {
            return existing.getObject() == null;
        }
        return field.getConfidence() > existing.getConfidence();
    }
}
