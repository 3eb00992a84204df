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

    // Further string attributes of the region (the fields of a licence record)
    public String getPostalCode();

    public String getSex();

    public String getCode();

    public String getLabel();

    public String getHairColor();

    public String getFormat();

    /**
     * Separate from RegionDetails.getPattern, which is fetched through RegionDetailsProvider by
     * name.
     */
    public String getPattern();

    public String getEyeColor();

    public String getHeight();

    public String getWeight();

    public String getVehicleClass();

    public String getLicenseNumber();

    public String getIssueDate();

    public String getExpirationDate();

    public String getBirthDate();

    public String getCountryCode();
}
