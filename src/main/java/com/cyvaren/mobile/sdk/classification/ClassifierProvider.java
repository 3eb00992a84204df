package com.cyvaren.mobile.sdk.classification;

import com.cyvaren.android.abc.image_classification.ImageClassifier;

/**
 * Interface to provide real classification implementation.
 * 
 */
public interface ClassifierProvider {

    /**
     * Get the classifier instance for predefined profile.
     *
     * @param profileName
     * Name of classification profile.
     *
     * @return
     * Instance of classifier.
     */
    ImageClassifier getClassifier( final String profileName );
}
