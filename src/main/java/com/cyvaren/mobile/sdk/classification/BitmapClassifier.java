package com.cyvaren.mobile.sdk.classification;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.image_classification.ResultPair;

import java.util.Vector;

/**
 * Bitmap classifier interface to provide decoupling from actual implementation.
 * 
 */
public interface BitmapClassifier {
    /**
     * 
     * @param classifierId
     * the id of classifier to be used
     * @param input
     * an android bitmap for classification
     * @param resultNumber
     * a number of most probable results
     * 
     * @return the vector of ResultPair elements
     */
    Vector<ResultPair> classifyBitmap( final String classifierId, final Bitmap input, final int resultNumber );
}
