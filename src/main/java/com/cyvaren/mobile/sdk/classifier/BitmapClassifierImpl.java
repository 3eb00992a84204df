/*
 * Classifies an Android Bitmap by asking the injected ClassifierProvider for an ImageClassifier on
 * each call, running it for the top N results and disposing of it afterwards. The method is
 * synchronized, so calls on one instance run one at a time.
 */
package com.cyvaren.mobile.sdk.classifier;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.classification.ClassifierProvider;

import java.util.Vector;

import javax.inject.Inject;

public class BitmapClassifierImpl implements BitmapClassifier
{
    private final ClassifierProvider imageClassifierFactory;

    @Inject
    public BitmapClassifierImpl(ClassifierProvider imageClassifierFactory)
    {
        this.imageClassifierFactory = imageClassifierFactory;
    }

    @Override
    public synchronized Vector<ResultPair> classifyBitmap(String classifierID, Bitmap image,
            int topN)
    {
        // The classifier is fetched per call rather than held in a field, so its configuration
        // always follows the classifierID passed in.
        ImageClassifier imageClassifier = imageClassifierFactory.getClassifier(classifierID);
        try
        {
            imageClassifier.classify(image, topN);
            // The results are read inside the try block, before the finally block disposes of the
            // classifier.
            return imageClassifier.getClassificationResults();
        }
        finally
        {
            // Runs whether classify or the result read returns or throws, so the classifier is
            // disposed of on every path.
            imageClassifier.dispose();
        }
    }
}
