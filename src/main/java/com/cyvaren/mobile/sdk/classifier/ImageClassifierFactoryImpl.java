/*
 * Supplies ImageClassifier instances that are ready to classify. Each getClassifier call takes a
 * classifier from the injected Provider, resolves a configuration file and a model file for the
 * classifier ID through FileProvider2, and loads both into it. The configuration comes from the
 * cache file and the model from the temp file for the same ID. A null or non-existent file raises
 * a KmcRuntimeException before anything is loaded.
 */
package com.cyvaren.mobile.sdk.classifier;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.classification.ClassifierProvider;
import com.cyvaren.mobile.sdk.files.FileProvider2;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Provider;

public class ImageClassifierFactoryImpl implements ClassifierProvider
{
    private final FileProvider2 configModel;
    private final Provider<ImageClassifier> classifierProvider;

    @Inject
    public ImageClassifierFactoryImpl(FileProvider2 configModel,
            Provider<ImageClassifier> classifierProvider)
    {
        this.configModel = configModel;
        this.classifierProvider = classifierProvider;
    }

    @Override
    public ImageClassifier getClassifier(String classifierID)
    {
        ImageClassifier classifier = classifierProvider.get();

        // The classifier is configured before it is returned, so callers never see an unloaded
        // classifier; if configure throws, the caller gets no classifier.
        configure(classifierID, classifier);

        return classifier;
    }

    private void configure(String classifierID, ImageClassifier classifier)
    {
        // Both paths are resolved before either load, so a missing model throws before the
        // configuration is loaded. The configuration is checked first, so when both files are
        // missing, KMC_CL_CONFIG_NULL is the error raised.
        String configModelPath = configPath(classifierID);
        String modelPath = modelPath(classifierID);

        // The configuration is loaded before the model.
        classifier.loadConfigurationFile(configModelPath);
        classifier.loadModel(modelPath);
    }

    private String modelPath(String classifierID)
    {
        File modelFile = configModel.getTempFile(classifierID);
        // A null result and a file that does not exist on disk are treated alike.
        if (modelFile == null || !modelFile.exists())
        {
            throw new KmcRuntimeException(ErrorInfo.KMC_CL_MODEL_NULL);
        }

        return modelFile.getAbsolutePath();
    }

    private String configPath(String classifierID)
    {
        File configFile = configModel.getCacheFile(classifierID);
        // Same rule as for the model file, but with its own error code, so callers can tell which
        // file was missing.
        if (configFile == null || !configFile.exists())
        {
            throw new KmcRuntimeException(ErrorInfo.KMC_CL_CONFIG_NULL);
        }
        return configFile.getAbsolutePath();
    }
}
