/*
 * Builds image processors: a profile name goes through the profile provider to become a profile,
 * and each profile is set on a new ImageProcessor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk.extraction.ImageProcessorFactory;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;

import javax.inject.Inject;

/**
 * Image processors for a profile, or for a profile named by its operations string.
 */
public class DefaultImageProcessorFactory implements ImageProcessorFactory {

    private final ProfileProvider profileProvider;

    /**
     * Takes the concrete DefaultProfileProvider, so createProcessor uses each name directly as the
     * profile's operations string.
     */
    @Inject
    public DefaultImageProcessorFactory(DefaultProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    @Override
    public ImageProcessor createProcessor(String profileName) {
        return createProcessorForProfile(profileProvider.getImagePerfectionProfile(profileName));
    }

    @Override
    public ImageProcessor createProcessorForProfile(ImagePerfectionProfile profile) {
        // A new processor on every call, so processors share no profile or state.
        ImageProcessor processor = new ImageProcessor();
        processor.setImagePerfectionProfile(profile);
        return processor;
    }
}
