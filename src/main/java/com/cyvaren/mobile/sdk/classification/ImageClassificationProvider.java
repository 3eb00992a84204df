package com.cyvaren.mobile.sdk.classification;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Interface for provider of image classification service.
 */
public interface ImageClassificationProvider {

	/**
	 * Classify image.
	 *
	 * This method returns the processing result as an instance of the general ClassificationResult interface.
	 * 
	 * @param profileName 
	 * Name of classification profile.
	 *
	 * @param image 
	 * The image object that must be classified.
	 * 
	 * @return Resulting type
	 */
	ClassificationResult classifyImage( String profileName, Image image );
}
