/*
 * Applies image perfection to an Image, either with a profile object or with a profile looked up
 * by name.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

public interface ImagePerfectionProcessor {

    Image perfect(ImagePerfectionProfile perfectionProfile, Image image);

    Image perfectByName(String profileName, Image image);
}
