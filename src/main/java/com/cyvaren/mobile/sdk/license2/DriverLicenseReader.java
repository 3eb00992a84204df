/*
 * Turns raw barcode text into a RegionData in one call. The parser yields header details and
 * subfile text, the strategy selector picks a name-parsing provider from those, and that provider
 * builds the name parts. The same subfile text, split on newlines, backs every other field of the
 * returned DriverLicenseInfo, which shares the details object with the parser.
 */
package com.cyvaren.mobile.sdk.license2;

import javax.inject.Inject;

import com.cyvaren.mobile.sdk.region.FormatStrategy;
import com.cyvaren.mobile.sdk.region.LocalizationLookup;
import com.cyvaren.mobile.sdk.region.RegionData;
import com.cyvaren.mobile.sdk.region.RegionDetails;
import com.cyvaren.mobile.sdk.region.RegionDetailsProvider;
import com.cyvaren.mobile.sdk.region.RegionInfoProvider;
import com.cyvaren.mobile.sdk.region.RegionSubset;
import com.cyvaren.mobile.sdk.region.RegionSubsetProvider;

public class DriverLicenseReader implements RegionInfoProvider
{
  private final RegionDetailsProvider parser;
  private final FormatStrategy strategySelector;
  private final LocalizationLookup heightFormatter;

  @Inject
  public DriverLicenseReader(final RegionDetailsProvider parser, final FormatStrategy strategySelector, final LocalizationLookup heightFormatter)
  {
    this.parser = parser;
    this.strategySelector = strategySelector;
    this.heightFormatter = heightFormatter;
  }

  @Override
  public RegionData getRegionInfo(final String content)
  {
    // Parsing must come first. The subfile data is what strategy selection inspects.
    final RegionDetails details = parser.getRegionDetails(content);
    final String subfileData = details.getSubfileData();

    // The selector sees both the parsed header and the subfile text, since its choice depends on
    // jurisdiction, version and which name codes are present.
    final RegionSubsetProvider subsetProvider = strategySelector.select(details, subfileData);
    final RegionSubset subset = subsetProvider.getRegionSubset(subfileData);
    // Split on "\n" only, matching how the selector and the line extractor split the same text.
    final String[] lines = subfileData.split("\n");

    return new DriverLicenseInfo(lines, subset, details, heightFormatter);
  }
}
