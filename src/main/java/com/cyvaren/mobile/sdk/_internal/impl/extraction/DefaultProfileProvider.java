/*
 * Turns a name into a new ImagePerfectionProfile whose IP operations are that name unchanged;
 * nothing is looked up or checked.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;

import javax.inject.Inject;

/**
 * A profile's name is its operations string.
 */
public class DefaultProfileProvider implements ProfileProvider {

    @Inject
    public DefaultProfileProvider() {
    }

    @Override
    public ImagePerfectionProfile getImagePerfectionProfile(String name) {
        // A fresh profile per call, so a caller may change it without affecting others.
        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        profile.setIpOperations(name);
        return profile;
    }
}
