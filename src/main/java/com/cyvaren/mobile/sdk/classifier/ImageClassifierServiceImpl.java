/*
 * Classifies an engine Image in three steps. ImageProcessor2 converts the image to a Bitmap,
 * BitmapClassifier classifies that Bitmap asking for a single result, and the first ResultPair is
 * copied into a ClassificationResult. The conversion result is released after classification,
 * whether or not classification throws. A null image yields null, and a null or empty result list
 * raises KmcRuntimeException.
 */
package com.cyvaren.mobile.sdk.classifier;

import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import java.util.Vector;

import javax.inject.Inject;

public class ImageClassifierServiceImpl implements ImageClassificationProvider
{
    private final BitmapClassifier bitmapClassifier;
    private final ImageProcessor2 imageToBitmapConverter;

    @Inject
    public ImageClassifierServiceImpl(BitmapClassifier bitmapClassifier,
            ImageProcessor2 imageToBitmapConverter)
    {
        this.bitmapClassifier = bitmapClassifier;
        this.imageToBitmapConverter = imageToBitmapConverter;
    }

    @Override
    public synchronized ClassificationResult classifyImage(String classifierID,
            com.cyvaren.kmc.ken.engines.data.Image image)
    {
        // Stays null when no image is supplied, which is the method's only null return.
        ClassificationResult result = null;

        // With a null image there is no conversion or classification at all.
        if (image != null)
        {
            Vector<ResultPair> out = classifyImage2(classifierID, image);

            // This check must come before out.get(0), which would throw on an empty Vector.
            validateResults(out);

            // NOTE We are interested only in the first classification outcome
            result = new ClassificationResultImpl(out.get(0));
        }

        return result;
    }

    private Vector<ResultPair> classifyImage2(String classifierID,
            com.cyvaren.kmc.ken.engines.data.Image image)
    {
        ImageProcessor2.ProcessResult out = imageToBitmapConverter.process(image);

        try
        {
            // A topN of 1 asks for only the best match, which is the single entry classifyImage
            // uses.
            return bitmapClassifier.classifyBitmap(classifierID, out.getBitmap(), 1);
        }
        finally
        {
            // Releases the conversion output after classifyBitmap returns or throws. The result
            // holds only a class ID and a confidence, not the Bitmap, so nothing reads the Bitmap
            // after this.
            out.release();
        }
    }

    private void validateResults(Vector<ResultPair> out)
    {
        // A null result and an empty one are reported as the same error.
        if (out == null || out.size() <= 0)
        {
            throw new KmcRuntimeException(ErrorInfo.KMC_CL_INVALID_IMAGE_SUPPLIED);
        }
    }

    /**
     *
     * Internal implementation of the {@link ClassificationResult} interface
     */
    private class ClassificationResultImpl implements ClassificationResult
    {
        private final String classId;
        private final float confidence;

        /**
         * Copies classID and confidence at construction, so the result does not keep a reference
         * to the ResultPair or its Vector.
         */
        public ClassificationResultImpl(ResultPair pair)
        {
            this.classId = pair.classID;
            this.confidence = pair.confidence;
        }

        @Override
        public String getClassId()
        {
            return classId;
        }

        @Override
        public float getConfidence()
        {
            return confidence;
        }
    }
}
