package com.cyvaren.mobile.sdk.region;

/**
 * Chooses how the names of a region's record are laid out.
 */
public interface FormatStrategy
{
    /**
     * Picks the provider that reads the name subset of a record.
     *
     * @param details the parsed details of the record
     * @param raw     the record's text
     * @return the provider for the record's name subset
     */
    RegionSubsetProvider select(RegionDetails details, String raw);
}
