package com.cyvaren.mobile.sdk.extract.id;

/**
 * The region an ID comes from; its name selects the extraction project.
 */
public enum IdRegion {
    US("US"),
    Mexico("Mexico"),
    Brazil("Brazil"),
    India("India");

    private final String regionName;

    IdRegion(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionName() {
        return regionName;
    }
}
