/*
 * Turns the decoded text of a US licence barcode into a flat list of data fields. The region info
 * provider parses the text into a RegionData, and lookupFields copies twenty of its values, in a
 * fixed order, into fields that share one confidence and the undefined location. The parser takes
 * part only when isMatch sees the US region name.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;
import com.cyvaren.mobile.sdk.region.RegionData;
import com.cyvaren.mobile.sdk.region.RegionInfoProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the fields of a US driver licence or ID card from the text of its PDF417 barcode (AAMVA).
 * Barcode data is exact, so each field has confidence 1 and no location on the image.
 */
public class UsParser implements FieldLookup {

    private static final double BARCODE_CONFIDENCE = 1.0;

    /**
     * Parses the barcode text; it is the only state and is set once by injection.
     */
    private final RegionInfoProvider reader;

    @Inject
    public UsParser(RegionInfoProvider reader) {
        this.reader = reader;
    }

    /**
     * Matches on the region name alone and ignores the pattern, so every US pattern selects this
     * parser.
     */
    @Override
    public boolean isMatch(String region, String pattern) {
        return IdRegion.US.getRegionName().equals(region);
    }

    @Override
    public List<DataField> lookupFields(String region, String pattern, String fieldName, String barcodeText) {
        // Neither pattern nor fieldName is read: every call returns all twenty fields, whatever
        // field was asked for.
        RegionData data = reader.getRegionInfo(barcodeText);
        List<DataField> fields = new ArrayList<>();
        add(fields, DefaultFieldSet.FIRST_NAME, data.getFirstName());
        add(fields, DefaultFieldSet.MIDDLE_NAME, data.getMiddleName());
        add(fields, DefaultFieldSet.LAST_NAME, data.getLastName());
        add(fields, DefaultFieldSet.NAME_SUFFIX, data.getSuffix());
        add(fields, DefaultFieldSet.ADDRESS, data.getStreet());
        add(fields, DefaultFieldSet.CITY, data.getCity());
        add(fields, DefaultFieldSet.STATE, data.getState());
        add(fields, DefaultFieldSet.ZIP, data.getPostalCode());
        add(fields, DefaultFieldSet.COUNTRY, data.getCountry());
        add(fields, DefaultFieldSet.COUNTRY_SHORT, data.getCountryCode());
        add(fields, DefaultFieldSet.LICENSE, data.getLicenseNumber());
        add(fields, DefaultFieldSet.DATE_OF_BIRTH, data.getBirthDate());
        add(fields, DefaultFieldSet.ISSUE_DATE, data.getIssueDate());
        add(fields, DefaultFieldSet.EXPIRATION_DATE, data.getExpirationDate());
        add(fields, DefaultFieldSet.GENDER, data.getSex());
        add(fields, DefaultFieldSet.HEIGHT, data.getHeight());
        add(fields, DefaultFieldSet.WEIGHT, data.getWeight());
        add(fields, DefaultFieldSet.EYES, data.getEyeColor());
        add(fields, DefaultFieldSet.HAIR, data.getHairColor());
        add(fields, DefaultFieldSet.CLASS, data.getVehicleClass());
        return fields;
    }

    /**
     * Each value is stored as RegionData gives it, with the fixed barcode confidence and no image
     * location.
     */
    private static void add(List<DataField> fields, String name, String value) {
        fields.add(new DataField(name, value, BARCODE_CONFIDENCE, FieldLocation.UNDEFINED));
    }
}
