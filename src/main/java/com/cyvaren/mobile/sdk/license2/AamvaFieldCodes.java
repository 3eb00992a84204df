/*
 * Three-letter element codes that begin each line of a decoded licence subfile, with the field's
 * value following the code on the same line. DriverLicenseInfo, the line extractor in
 * FieldExtractorFactory and FormatStrategySelector match these codes as line prefixes with
 * startsWith. A code must therefore equal the line's leading characters exactly, case included, or
 * the lookup falls through to its fallback or an empty result.
 */
package com.cyvaren.mobile.sdk.license2;

public final class AamvaFieldCodes
{
  public static final String CITY = "DAI";
  public static final String COUNTRY = "DCG";
  public static final String HEIGHT = "DAU";
  public static final String FULL_NAME = "DAA";
  public static final String FIRST_NAME = "DAC";
  public static final String GIVEN_NAME = "DCT";
  /**
   * Holds the same code as GIVEN_NAME, so a prefix lookup through either constant finds the same
   * line.
   */
  public static final String GIVEN_NAME_ALT = "DCT";
  public static final String FAMILY_NAME = "DCS";
  public static final String FAMILY_NAME_ALT = "DAB";
  public static final String NAME_SUFFIX = "DAE";
  public static final String RESIDENCE_STREET = "DAL";
  public static final String RESIDENCE_CITY = "DAN";
  public static final String RESIDENCE_STATE = "DAO";
  public static final String POSTAL_CODE = "DAK";
  public static final String RESIDENCE_POSTAL_CODE = "DAP";
  public static final String SEX = "DBC";
  public static final String HAIR_COLOR = "DAZ";
  public static final String EYE_COLOR = "DAY";
  public static final String HEIGHT_CM = "DAV";
  public static final String WEIGHT_LBS = "DAW";
  public static final String WEIGHT_KG = "DAX";
  public static final String WEIGHT_RANGE = "DCE";
  public static final String VEHICLE_CLASS = "DCA";
  public static final String LICENSE_CLASS = "DAR";
  public static final String LICENSE_NUMBER = "DAQ";
  public static final String ISSUE_DATE = "DBD";
  public static final String EXPIRATION_DATE = "DBA";
  public static final String BIRTH_DATE = "DBB";
  public static final String MIDDLE_NAME = "DAD";
  public static final String STATE = "DAJ";
  public static final String STREET = "DAG";
  public static final String SUFFIX = "DCU";
}
