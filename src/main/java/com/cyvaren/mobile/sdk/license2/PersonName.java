package com.cyvaren.mobile.sdk.license2;

import com.cyvaren.mobile.sdk.region.RegionSubset;

/**
 * Carries name parts through RegionSubset's generic getters: code is the first name, label the
 * middle name, pattern the last name, format the suffix. DriverLicenseInfo reads them back through
 * the same mapping.
 */
public class PersonName implements RegionSubset
{
  private final String firstName;
  private final String middleName;
  private final String lastName;
  private final String suffix;

  public PersonName(final String firstName, final String middleName, final String lastName, final String suffix)
  {
    this.firstName = firstName;
    this.middleName = middleName;
    this.lastName = lastName;
    this.suffix = suffix;
  }

  @Override
  public String getCode()
  {
    return firstName;
  }

  @Override
  public String getLabel()
  {
    return middleName;
  }

  @Override
  public String getPattern()
  {
    return lastName;
  }

  @Override
  public String getFormat()
  {
    return suffix;
  }
}
