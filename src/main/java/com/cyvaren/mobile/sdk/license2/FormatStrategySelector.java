/*
 * Chooses which name-parsing provider builds the name parts for a record, using the header's
 * jurisdiction and version together with the name lines present in the subfile text. select checks
 * its cases in a fixed order and returns on the first match, so moving a check changes the outcome
 * for records that match several cases. Every jurisdiction case also requires the legacy-format
 * test, and FieldExtractorFactory is the default.
 */
package com.cyvaren.mobile.sdk.license2;

import javax.inject.Inject;

import com.cyvaren.mobile.sdk.parser.AamvaNameParser;
import com.cyvaren.mobile.sdk.parser.AtRecordLayout;
import com.cyvaren.mobile.sdk.parser.CommaDefaultLayout;
import com.cyvaren.mobile.sdk.parser.CommaNameLayout;
import com.cyvaren.mobile.sdk.parser.CommaRecordLayout;
import com.cyvaren.mobile.sdk.parser.DelimitedNameParser;
import com.cyvaren.mobile.sdk.parser.SpaceNameParser;
import com.cyvaren.mobile.sdk.region.FormatStrategy;
import com.cyvaren.mobile.sdk.region.Jurisdiction;
import com.cyvaren.mobile.sdk.region.RegionDetails;
import com.cyvaren.mobile.sdk.region.RegionSubsetProvider;

public class FormatStrategySelector implements FormatStrategy
{
  @Inject
  public FormatStrategySelector()
  {
  }

  @Override
  public RegionSubsetProvider select(final RegionDetails surface, final String raw)
  {
    if (isAlabama(surface, raw))
      return new DelimitedNameParser(new CommaNameLayout());
    if (isColorado(surface, raw))
      return new DelimitedNameParser(new CommaDefaultLayout());
    if (isOregon(surface, raw))
      return new SpaceNameParser(new CommaRecordLayout());
    if (isMinnesota(surface, raw))
      return new AamvaNameParser();
    if (isPennsylvania(surface, raw))
      return new AamvaNameParser();
    if (hasEmailAddress(surface, raw))
      return new DelimitedNameParser(new AtRecordLayout());
    if (isLegacySpacedName(surface, raw))
      return new AamvaNameParser();
    if (isLegacyFormat(surface, raw))
      return new DelimitedNameParser(new CommaRecordLayout());
    return new FieldExtractorFactory();
  }

  /**
   * Only the first FULL_NAME line counts: it matches when that line contains "@", and false is
   * returned when no such line exists.
   */
  private boolean hasEmailAddress(final RegionDetails surface, final String raw)
  {
    for (String line : raw.split("\n"))
    {
      if (line.startsWith(AamvaFieldCodes.FULL_NAME))
        return line.contains("@");
    }
    return false;
  }

  /**
   * Any line starting with a family-name code rules the record out; otherwise any version up to
   * Aamva2000's number matches, including the 0 the parser sets for headers without a version
   * field.
   */
  private boolean isLegacyFormat(final RegionDetails surface, final String decoded)
  {
    for (String line : decoded.split("\n"))
      if (line.startsWith(AamvaFieldCodes.FAMILY_NAME) || line.startsWith(AamvaFieldCodes.FAMILY_NAME_ALT))
        return false;
    return surface.getVersion() <= AamvaVersion.Aamva2000.getVersionNumber();
  }

  private boolean isLegacySpacedName(final RegionDetails surface, final String decoded)
  {
    final String[] lines = decoded.split("\n");
    boolean found = false;
    // Each FULL_NAME line overwrites the flag, so the last one decides: "DAAJOHN Q PUBLIC"
    // matches, but "DAAPUBLIC,JOHN" does not.
    for (String line : lines)
      if (line.startsWith(AamvaFieldCodes.FULL_NAME))
        found = line.contains(" ") && !line.contains(",");

    return found && isLegacyFormat(surface, decoded);
  }

  private boolean isPennsylvania(final RegionDetails surface, final String decoded)
  {
    return surface.getJurisdictionCode() == Jurisdiction.PENNSYLVANIA.getCode() && isLegacyFormat(surface, decoded);
  }

  private boolean isMinnesota(final RegionDetails surface, final String decoded)
  {
    return surface.getJurisdictionCode() == Jurisdiction.MINNESOTA.getCode() && isLegacyFormat(surface, decoded);
  }

  private boolean isOregon(final RegionDetails surface, final String decoded)
  {
    return surface.getJurisdictionCode() == Jurisdiction.OREGON.getCode() && isLegacyFormat(surface, decoded);
  }

  private boolean isColorado(final RegionDetails surface, final String decoded)
  {
    return surface.getJurisdictionCode() == Jurisdiction.COLORADO.getCode() && isLegacyFormat(surface, decoded);
  }

  private boolean isAlabama(final RegionDetails surface, final String decoded)
  {
    return surface.getJurisdictionCode() == Jurisdiction.ALABAMA.getCode() && isLegacyFormat(surface, decoded);
  }
}
