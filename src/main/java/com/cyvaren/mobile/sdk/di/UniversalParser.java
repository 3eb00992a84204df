package com.cyvaren.mobile.sdk.di;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the fields of machine readable text outside the US: the machine readable zone (MRZ) of a
 * passport (ICAO 9303, two lines of 44 characters). The barcode layouts of the other regions are
 * known only to the native barcode_parser library, which is not part of this project: those
 * regions match nothing. As a document field source it gives the fields the document holds.
 */
public class UniversalParser implements FieldLookup, DocumentFieldSource {

    private static final String PASSPORTS_REGION = "Passports";
    private static final int MRZ_LINE_LENGTH = 44;
    private static final double MRZ_CONFIDENCE = 1.0;

    @Inject
    public UniversalParser() {
    }

    @Override
    public boolean isMatch(String region, String pattern) {
        return PASSPORTS_REGION.equals(region);
    }

    @Override
    public List<DataField> lookupFields(String region, String pattern, String fieldName, String mrz) {
        String[] lines = mrz.trim().split("\\s+");
        if (lines.length != 2 || lines[0].length() != MRZ_LINE_LENGTH || lines[1].length() != MRZ_LINE_LENGTH
                || lines[0].charAt(0) != 'P') {
            throw new IllegalArgumentException("Not a passport's machine readable zone");
        }
        String first = lines[0];
        String second = lines[1];
        String[] names = first.substring(5).split("<<", 2);
        String[] givenNames = names.length > 1 ? text(names[1]).split(" ", 2) : new String[]{""};

        List<DataField> fields = new ArrayList<>();
        add(fields, DefaultFieldSet.LAST_NAME, text(names[0]));
        add(fields, DefaultFieldSet.FIRST_NAME, givenNames[0]);
        add(fields, DefaultFieldSet.MIDDLE_NAME, givenNames.length > 1 ? givenNames[1] : "");
        add(fields, DefaultFieldSet.ISSUER, text(first.substring(2, 5)));
        add(fields, DefaultFieldSet.PASSPORT_NUMBER, text(second.substring(0, 9)));
        add(fields, DefaultFieldSet.COUNTRY_SHORT, text(second.substring(10, 13)));
        add(fields, DefaultFieldSet.DATE_OF_BIRTH, second.substring(13, 19));
        add(fields, DefaultFieldSet.GENDER, text(second.substring(20, 21)));
        add(fields, DefaultFieldSet.EXPIRATION_DATE, second.substring(21, 27));
        add(fields, DefaultFieldSet.MRZ1, first);
        add(fields, DefaultFieldSet.MRZ2, second);
        return fields;
    }

    /**
     * The filler '<' separates words and pads the end.
     */
    private static String text(String value) {
        return value.replace('<', ' ').trim().replaceAll(" +", " ");
    }

    private static void add(List<DataField> fields, String name, String value) {
        fields.add(new DataField(name, value, MRZ_CONFIDENCE, FieldLocation.UNDEFINED));
    }

    @Override
    public ArrayList<Field> extractDocumentFields(String profile, String category, Document document) {
        return new ArrayList<>(document.getFields());
    }
}
