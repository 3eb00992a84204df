/*
 * Wraps the library's image classifier so each classifyImage call runs on its own
 * "ImageClassifier" thread, then passes an ImageClassificationCompleteEvent to every registered
 * listener. The constructor loads the configuration before the model. Calls from several threads
 * share the one library classifier, and classify, reading its results, and dispose are serialized
 * on it.
 */
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classifies images with a model and its configuration, on a background thread, one image at a
 * time, and reports each result to the listeners.
 */
public class ImageClassifier {

    /**
     * One library instance serves every call; its results are read from it after classify, so
     * access is locked on this object.
     */
    private final com.cyvaren.android.abc.image_classification.ImageClassifier classifier =
            new com.cyvaren.android.abc.image_classification.ImageClassifier();
    private final List<ImageClassificationCompletedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Loads the model and its configuration; a missing file throws.
     */
    public ImageClassifier(String configurationFile, String modelFile) {
        classifier.loadConfigurationFile(configurationFile);
        classifier.loadModel(modelFile);
    }

    public void addImageClassificationCompletedListener(ImageClassificationCompletedListener listener) {
        listeners.add(listener);
    }

    public void removeImageClassificationCompletedListener(ImageClassificationCompletedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts classifying; the listeners get at most maxResults classes, most likely first.
     */
    public void classifyImage(final Image image, final int maxResults) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ResultPair> results = Collections.emptyList();
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                // A null image or bitmap skips classification, and listeners get the invalid image
                // status with an empty result list.
                if (image == null || image.getImageBitmap() == null) {
                    status = ErrorInfo.KMC_CL_INVALID_IMAGE_SUPPLIED;
                } else {
                    // The lock keeps classify and getClassificationResults of one thread from
                    // interleaving with another thread's classify, or with dispose.
                    synchronized (classifier) {
                        classifier.classify(image.getImageBitmap(), maxResults);
                        // The copy means a later classification cannot change the list already
                        // handed to listeners.
                        results = new ArrayList<>(classifier.getClassificationResults());
                    }
                }
                ImageClassificationCompleteEvent event =
                        new ImageClassificationCompleteEvent(ImageClassifier.this, image, status, results);
                for (ImageClassificationCompletedListener listener : listeners) {
                    listener.onImageClassified(event);
                }
            }
        }, "ImageClassifier").start();
    }

    public void dispose() {
        synchronized (classifier) {
            classifier.dispose();
        }
    }
}
