/*
 * Holds the fixed field names of an on-device ID extraction and exposes them through the numbered
 * ResourceStrings getters. Each getter returns the constant at the same position in the list, so
 * getString00 through getString32 cover all 33 names.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.ResourceStrings;

/**
 * The names of the fields an on-device ID extraction reports, in the order of the getters.
 */
public class DefaultFieldSet implements ResourceStrings {

    /**
     * Person names. FullName sits beside the name parts, so a result may carry both forms.
     */
    public static final String FIRST_NAME = "FirstName";
    public static final String MIDDLE_NAME = "MiddleName";
    public static final String LAST_NAME = "LastName";
    public static final String NAME_SUFFIX = "NameSuffix";
    public static final String FULL_NAME = "FullName";
    /**
     * Address parts. Country and CountryShort are separate names, so a full and a short country
     * value can both be reported.
     */
    public static final String ADDRESS = "Address";
    public static final String CITY = "City";
    public static final String STATE = "State";
    public static final String ZIP = "ZIP";
    public static final String COUNTRY = "Country";
    public static final String COUNTRY_SHORT = "CountryShort";
    /**
     * Nationality is kept apart from the Country address field.
     */
    public static final String NATIONALITY = "Nationality";
    public static final String LICENSE = "License";
    /**
     * Number fields: License, IDNumber and CPF here, and DocumentNumber and PassportNumber further
     * down, are distinct names.
     */
    public static final String ID_NUMBER = "IDNumber";
    public static final String CPF = "CPF";
    public static final String DATE_OF_BIRTH = "DateOfBirth";
    public static final String PLACE_OF_BIRTH = "PlaceOfBirth";
    /**
     * Dates and the issuer.
     */
    public static final String ISSUE_DATE = "IssueDate";
    public static final String EXPIRATION_DATE = "ExpirationDate";
    public static final String ISSUER = "Issuer";
    /**
     * Physical description fields.
     */
    public static final String GENDER = "Gender";
    public static final String HEIGHT = "Height";
    public static final String WEIGHT = "Weight";
    public static final String EYES = "Eyes";
    public static final String HAIR = "Hair";
    /**
     * Licence category fields.
     */
    public static final String CLASS = "Class";
    public static final String RESTRICTIONS = "Restrictions";
    public static final String ENDORSEMENTS = "Endorsements";
    public static final String DOCUMENT_NUMBER = "DocumentNumber";
    public static final String PASSPORT_NUMBER = "PassportNumber";
    /**
     * MRZ1 to MRZ3 hold one name per line, in line order.
     */
    public static final String MRZ1 = "MRZ1";
    public static final String MRZ2 = "MRZ2";
    public static final String MRZ3 = "MRZ3";

    /**
     * The getter number is the position in the list. For example, getString00 returns "FirstName"
     * and getString15 returns "DateOfBirth". Changing a return value here changes what that index
     * means to every ResourceStrings caller.
     */
    @Override public String getString00() { return FIRST_NAME; }
    @Override public String getString01() { return MIDDLE_NAME; }
    @Override public String getString02() { return LAST_NAME; }
    @Override public String getString03() { return NAME_SUFFIX; }
    @Override public String getString04() { return FULL_NAME; }
    @Override public String getString05() { return ADDRESS; }
    @Override public String getString06() { return CITY; }
    @Override public String getString07() { return STATE; }
    @Override public String getString08() { return ZIP; }
    /**
     * Index 09 is "Country" and index 10 is "CountryShort". Keep the two distinct when editing.
     */
    @Override public String getString09() { return COUNTRY; }
    @Override public String getString10() { return COUNTRY_SHORT; }
    @Override public String getString11() { return NATIONALITY; }
    @Override public String getString12() { return LICENSE; }
    @Override public String getString13() { return ID_NUMBER; }
    @Override public String getString14() { return CPF; }
    /**
     * Index 15 is the date of birth. The three dates follow at 15, 17 and 18, with PlaceOfBirth
     * between them at 16.
     */
    @Override public String getString15() { return DATE_OF_BIRTH; }
    @Override public String getString16() { return PLACE_OF_BIRTH; }
    @Override public String getString17() { return ISSUE_DATE; }
    @Override public String getString18() { return EXPIRATION_DATE; }
    @Override public String getString19() { return ISSUER; }
    @Override public String getString20() { return GENDER; }
    @Override public String getString21() { return HEIGHT; }
    @Override public String getString22() { return WEIGHT; }
    @Override public String getString23() { return EYES; }
    @Override public String getString24() { return HAIR; }
    @Override public String getString25() { return CLASS; }
    @Override public String getString26() { return RESTRICTIONS; }
    @Override public String getString27() { return ENDORSEMENTS; }
    @Override public String getString28() { return DOCUMENT_NUMBER; }
    @Override public String getString29() { return PASSPORT_NUMBER; }
    /**
     * The last three indexes, 30 to 32, are the MRZ lines in order. ResourceStrings ends at
     * getString32.
     */
    @Override public String getString30() { return MRZ1; }
    @Override public String getString31() { return MRZ2; }
    /**
     * The values are compared as exact strings by any finder that uses equals, as
     * DefaultFieldFinder does, so spelling and case must match the names the extraction reports.
     */
    @Override public String getString32() { return MRZ3; }
}
