/*
 * Immutable value holder for the RegionSubset contract: the four parts are set once in the
 * constructor and returned as given, with no trimming, null checks or fallbacks. Any blank or
 * missing-value rules must therefore be applied by whoever constructs it.
 */
package com.cyvaren.mobile.sdk.license2;

import com.cyvaren.mobile.sdk.region.RegionSubset;

/**
 * Carries the name parts of a record: first, middle and last name and suffix.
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
  public String getFirstName()
  {
    return firstName;
  }

  @Override
  public String getMiddleName()
  {
    return middleName;
  }

  @Override
  public String getLastName()
  {
    return lastName;
  }

  @Override
  public String getSuffix()
  {
    return suffix;
  }
}
