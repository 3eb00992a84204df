/*
 * Answers licence field queries from the subfile text, already split into lines. Each field is
 * found by the first line starting with its element code, taking the trimmed rest of that line,
 * often with a second code as fallback when the first is missing or blank. Name parts come from
 * the injected RegionSubset, height goes through the LocalizationLookup, and version and
 * jurisdiction come from the RegionDetails produced by the parser. Country values are fixed
 * constants.
 */
package com.cyvaren.mobile.sdk.license2;

import com.cyvaren.mobile.sdk.region.Jurisdiction;
import com.cyvaren.mobile.sdk.region.LocalizationLookup;
import com.cyvaren.mobile.sdk.region.RegionData;
import com.cyvaren.mobile.sdk.region.RegionDetails;
import com.cyvaren.mobile.sdk.region.RegionSubset;

import org.apache.commons.lang3.StringUtils;

public class DriverLicenseInfo implements RegionData
{
  private static final String POUNDS_UNIT = "lb";
  private static final String KILOGRAMS_UNIT = "kg";
  private static final String CATEGORY_LABEL = "Category";
  private static final String COUNTRY_NAME = "United States";
  private static final String COUNTRY_CODE = "USA";
  private final String[] lines;
  private final RegionSubset nameParts;
  private final RegionDetails parser;
  private final LocalizationLookup heightFormatter;

  public DriverLicenseInfo(final String[] lines,
                           final RegionSubset nameParts,
                           final RegionDetails parser,
                           final LocalizationLookup heightFormatter)
  {
    this.lines = lines;
    this.nameParts = nameParts;
    this.parser = parser;
    this.heightFormatter = heightFormatter;
  }

  private static boolean isBlank(final String value)
  {
    return value == null || StringUtils.isEmpty(value.trim());
  }

  /**
   * Returns the untrimmed remainder of the first matching line, or an empty string when no line
   * matches.
   */
  private static String valueAfterPrefix(final String prefix, final String[] lines)
  {
    for (String line : lines)
      if (line.startsWith(prefix))
        return line.substring(prefix.length());
    return "";
  }

  /**
   * Blank, whitespace-only and missing values all become "", so callers test with isBlank and
   * never see null.
   */
  private static String findTrimmedValue(final String prefix, final String[] lines)
  {
    final String value = valueAfterPrefix(prefix, lines);
    return !isBlank(value) ? value.trim() : "";
  }

  @Override
  public String getStreet()
  {
    final String value = findTrimmedValue(AamvaFieldCodes.STREET, lines);
    // STREET is tried before RESIDENCE_STREET; the same primary-then-fallback order is used for
    // city and state.
    return isBlank(value) ? findTrimmedValue(AamvaFieldCodes.RESIDENCE_STREET, lines) : value;
  }

  @Override
  public String getCity()
  {
    final String value = findTrimmedValue(AamvaFieldCodes.CITY, lines);
    return isBlank(value) ? findTrimmedValue(AamvaFieldCodes.RESIDENCE_CITY, lines) : value;
  }

  @Override
  public String getState()
  {
    final String value = findTrimmedValue(AamvaFieldCodes.STATE, lines);
    return isBlank(value) ? findTrimmedValue(AamvaFieldCodes.RESIDENCE_STATE, lines) : value;
  }

  @Override
  public String getPostalCode()
  {
    String value = findTrimmedValue(AamvaFieldCodes.POSTAL_CODE, lines);
    if (isBlank(value))
      value = findTrimmedValue(AamvaFieldCodes.RESIDENCE_POSTAL_CODE, lines);
    // Keeps only the first five characters, so "12345-6789" and "123456789" both become "12345";
    // shorter values pass through unchanged.
    return value.length() > 5 ? value.substring(0, 5) : value;
  }

  @Override
  public String getSex()
  {
    String value = findTrimmedValue(AamvaFieldCodes.SEX, lines);
    // A numeric code of "1" or "2" becomes "M" or "F"; any other value, including "", is returned
    // as read.
    switch (value)
    {
      case "1":
        value = "M";
        break;
      case "2":
        value = "F";
        break;
    }
    return value;
  }

  @Override
  public String getFirstName()
  {
    return nameParts.getFirstName();
  }

  @Override
  public String getMiddleName()
  {
    return nameParts.getMiddleName();
  }

  @Override
  public String getLastName()
  {
    return nameParts.getLastName();
  }

  @Override
  public String getSuffix()
  {
    return nameParts.getSuffix();
  }

  @Override
  public String getHairColor()
  {
    return findTrimmedValue(AamvaFieldCodes.HAIR_COLOR, lines);
  }

  @Override
  public String getEyeColor()
  {
    return findTrimmedValue(AamvaFieldCodes.EYE_COLOR, lines);
  }

  @Override
  public String getHeight()
  {
    final String value = findTrimmedValue(AamvaFieldCodes.HEIGHT, lines);
    // Falls back to the centimetre code only when HEIGHT is blank; either value is then passed to
    // the formatter.
    final String adjustedHeight = isBlank(value) ? findTrimmedValue(AamvaFieldCodes.HEIGHT_CM, lines) : value;
    return heightFormatter.lookupLocalizedName(adjustedHeight);
  }

  @Override
  public String getWeight()
  {
    final String pounds = findTrimmedValue(AamvaFieldCodes.WEIGHT_LBS, lines);
    if (!isBlank(pounds))
      return String.format("%s %s", pounds, POUNDS_UNIT);
    final String kilograms = findTrimmedValue(AamvaFieldCodes.WEIGHT_KG, lines);
    if (!isBlank(kilograms))
      return String.format("%s %s", kilograms, KILOGRAMS_UNIT);
    final String category = findTrimmedValue(AamvaFieldCodes.WEIGHT_RANGE, lines);
    return !isBlank(category) ? String.format("%s %s", CATEGORY_LABEL, category) : "";
  }

  @Override
  public String getVehicleClass()
  {
    final String value = findTrimmedValue(AamvaFieldCodes.VEHICLE_CLASS, lines);
    final String licenseClass = findTrimmedValue(AamvaFieldCodes.LICENSE_CLASS, lines);
    // Both codes are looked up eagerly, but the license class is used only when VEHICLE_CLASS is
    // blank.
    return isBlank(value) ? licenseClass : value;
  }

  @Override
  public String getLicenseNumber()
  {
    return findTrimmedValue(AamvaFieldCodes.LICENSE_NUMBER, lines);
  }

  @Override
  public String getIssueDate()
  {
    return findTrimmedValue(AamvaFieldCodes.ISSUE_DATE, lines);
  }

  @Override
  public String getExpirationDate()
  {
    return findTrimmedValue(AamvaFieldCodes.EXPIRATION_DATE, lines);
  }

  @Override
  public String getBirthDate()
  {
    return findTrimmedValue(AamvaFieldCodes.BIRTH_DATE, lines);
  }

  @Override
  public String getCountryCode()
  {
    return COUNTRY_CODE;
  }

  @Override
  public String getCountry()
  {
    return COUNTRY_NAME;
  }

  @Override
  public int getVersion()
  {
    return parser.getVersion();
  }

  @Override
  public Jurisdiction getJurisdiction()
  {
    // Maps the numeric code read from the header through Jurisdiction.fromCode.
    return Jurisdiction.fromCode(parser.getJurisdictionCode());
  }
}
