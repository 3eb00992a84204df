package com.cyvaren.mobile.sdk.region;

/**
 * Defines the data for a specific region.
 */
public interface RegionData
{

    /**
     * Returns the alias of the region.
     *
     * @return The alias for this data.
     */
    String getRegionAlias();

    /**
     * Returns the name of the region.
     *
     * @return The name of this data.
     */
    String getRegionName();

    /**
     * Returns the code of the region.
     * @return Code for this region.
     */
    String getRegionCode();

    /**
     * Returns the version of the region data.
     * @return An integer for the version number of the region data.
     */
    int getVersion();

    /**
     * Returns the jurisdiction of this region.
     * @return The jurisdiction for this region.
     */
    Jurisdiction getSubdivisions();

    /**
     * Returns the country of this region.
     *
     * @return The country for this region.
     */
    String getCountry();

    // Further string attributes of the region
    public String getAbbreviation();

    /**
     * Separate from getRegionName and getRegionAlias, so callers should not assume they hold the
     * same text.
     */
    public String getDisplayName();

    public String getDescription();

    public String getIssuer();

    public String getDocumentType();

    public String getFormat();

    /**
     * Separate from RegionDetails.getPattern, which is fetched through RegionDetailsProvider by
     * name.
     */
    public String getPattern();

    public String getExample();

    public String getPrefix();

    public String getSuffix();

    public String getCategory();

    public String getLanguage();

    public String getLocale();

    public String getTitle();

    public String getSubtitle();

    /**
     * Text form of the version, distinct from getVersion, which returns the number.
     */
    public String getVersionName();
}
