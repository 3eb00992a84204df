/*
 * Looks up an ImagePerfectionProfile by its name for image processing.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

public interface ProfileProvider {
	ImagePerfectionProfile getImagePerfectionProfile(String name);
}
