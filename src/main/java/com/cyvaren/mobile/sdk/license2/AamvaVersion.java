/*
 * Known standard revisions numbered 1 to 8; FormatStrategySelector compares a parsed version with
 * Aamva2000's number to detect legacy records.
 */
package com.cyvaren.mobile.sdk.license2;

public enum AamvaVersion
{
  Aamva2000 (1),
  Aamva2003 (2),
  Aamva2005 (3),
  Aamva2009 (4),
  Aamva2010 (5),
  Aamva2011 (6),
  Aamva2012 (7),
  Aamva2013 (8);

  private int versionNumber;

  AamvaVersion(int number)
  {
    versionNumber = number;
  }

  public int getVersionNumber()
  {
    return versionNumber;
  }
}
