package com.cyvaren.mobile.sdk.region;

/**
 * Defines the data for a specific region.
 */
public interface RegionData
{

    /**
     * Returns the state of the address.
     *
     * @return The state for this data.
     */
    String getState();

    /**
     * Returns the street of the address.
     *
     * @return The street of this data.
     */
    String getStreet();

    /**
     * Returns the city of the address.
     * @return City for this data.
     */
    String getCity();

    /**
     * Returns the version of the region data.
     * @return An integer for the version number of the region data.
     */
    int getVersion();

    /**
     * Returns the jurisdiction of this data.
     * @return The jurisdiction for this data.
     */
    Jurisdiction getJurisdiction();

    /**
     * Returns the country of this region.
     *
     * @return The country for this region.
     */
    String getCountry();

    // Further string attributes of the region (the fields of a licence record)
    public String getPostalCode();

    public String getSex();

    public String getFirstName();

    public String getMiddleName();

    public String getHairColor();

    public String getSuffix();

    public String getLastName();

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
