package com.cyvaren.mobile.sdk.classification;

/**
 * General result class for image classification.
 */
public interface ClassificationResult {

	/**
	 * Get classId of most likely document type.
	 *
	 * @return most likely document type
	 */
	String getClassId();

	/**
	 * Get confidence.
	 *
	 * @return confidence
	 */
	float getConfidence();
}
