/*
 * Default name-parsing strategy: getRegionSubset splits the subfile text on newlines and wraps the
 * lines in an extractor that reads name parts straight from element-coded lines. Each getter tries
 * a primary code and then fallbacks, returning "" when nothing non-blank is found.
 * FormatStrategySelector returns this provider when none of its special cases match.
 */
package com.cyvaren.mobile.sdk.license2;

import org.apache.commons.lang3.StringUtils;

import com.cyvaren.mobile.sdk.region.RegionSubset;
import com.cyvaren.mobile.sdk.region.RegionSubsetProvider;

public class FieldExtractorFactory implements RegionSubsetProvider
{
  @Override
  public RegionSubset getRegionSubset(String pattern)
  {
    return new LineFieldExtractor(pattern.split("\n"));
  }

  private static class LineFieldExtractor implements RegionSubset
  {
    private String[] lines;

    public LineFieldExtractor(String[] lines)
    {
      this.lines = lines;
    }

    /**
     * Unlike the helper in DriverLicenseInfo, this returns null for a missing code;
     * findTrimmedValue then turns that into "".
     */
    private String findValueAfterPrefix(final String prefix)
    {
      for (String line : lines)
        if (line.startsWith(prefix))
          return line.substring(prefix.length());

      return null;
    }

    private static boolean isBlank(final String value)
    {
      return value == null || StringUtils.isEmpty(value.trim());
    }

    private String findTrimmedValue(final String prefix)
    {
      final String value = findValueAfterPrefix(prefix);
      return !isBlank(value) ? value.trim() : "";
    }

    /**
     * The delimiter is a regular expression for split. For "DCTJOHN PAUL", position 0 gives "JOHN"
     * and position 1 gives "PAUL"; a missing line splits "" into one empty token, so position 0
     * gives "" and position 1 is out of range and also gives "".
     */
    private String findTokenField(final String key, final String delimiter, final int position)
    {
      final String[] components = findTrimmedValue(key).split(delimiter);
      return position < components.length ? components[position] : "";
    }

    @Override
    public String getFirstName()
    {
      // Uses the first space-separated token of FIRST_NAME, else the first token of GIVEN_NAME.
      final String firstName = findTokenField(AamvaFieldCodes.FIRST_NAME, " ", 0);
      final String givenName = findTokenField(AamvaFieldCodes.GIVEN_NAME, " ", 0);
      String value = firstName;
      if (isBlank(firstName))
      {
        if (!isBlank(givenName))
          value = givenName;
        else
          value = "";
      }
      return value;
    }

    @Override
    public String getMiddleName()
    {
      // Order of preference: the MIDDLE_NAME line, then the second token of GIVEN_NAME, then the
      // second token of FIRST_NAME.
      final String middleName = findTrimmedValue(AamvaFieldCodes.MIDDLE_NAME);
      final String altMiddleName = findTokenField(AamvaFieldCodes.GIVEN_NAME, " ", 1);
      final String altMiddleNameFirst = findTokenField(AamvaFieldCodes.FIRST_NAME, " ", 1);

      String value = middleName;
      if (isBlank(middleName))
      {
        if (!isBlank(altMiddleName))
          value = altMiddleName;
        else if (!isBlank(altMiddleNameFirst))
          value = altMiddleNameFirst;
        else
          value = "";
      }
      return value;
    }

    @Override
    public String getLastName()
    {
      // FAMILY_NAME is preferred, and FAMILY_NAME_ALT is used only when FAMILY_NAME is blank.
      final String lastName = findTrimmedValue(AamvaFieldCodes.FAMILY_NAME);
      final String altLastName = findTrimmedValue(AamvaFieldCodes.FAMILY_NAME_ALT);

      String value = lastName;
      if (isBlank(lastName))
      {
        if (!isBlank(altLastName))
          value = altLastName;
        else
          value = "";
      }
      return value;
    }

    @Override
    public String getSuffix()
    {
      final String nameSuffix = findTrimmedValue(AamvaFieldCodes.SUFFIX);
      // SUFFIX is preferred, and NAME_SUFFIX is used only when SUFFIX is blank.
      return isBlank(nameSuffix) ? findTrimmedValue(AamvaFieldCodes.NAME_SUFFIX) : nameSuffix;
    }
  }
}
