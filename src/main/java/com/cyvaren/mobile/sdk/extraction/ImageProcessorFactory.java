package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

/**
 * Interface to abstract creation of image processor.
 * 
 * 
 */
public interface ImageProcessorFactory {
    /**
     * Create image processor configured by profile with given name.
     * 
     * @param profileName
     * a profile name
     * 
     * @return image processor instance
     */
    ImageProcessor createProcessor( final String profileName );

    /**
     * Create image processor configured by given profile.
     * 
     * @param profile
     * profile to be applied on image processor
     * 
     * @return image processor instance
     */
    ImageProcessor createProcessorForProfile( final ImagePerfectionProfile profile );
}
