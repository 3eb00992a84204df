/*
 * Dagger factory for ImageClassifierFactoryImpl. On each get it reads a FileProvider2 from its
 * provider but hands the ImageClassifier provider over unread, so the built object can obtain a
 * classifier inside each getClassifier call.
 */
package com.cyvaren.mobile.sdk.classifier;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.mobile.sdk.files.FileProvider2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageClassifierFactoryImpl_Factory implements Factory<ImageClassifierFactoryImpl>
{
    @Override
    public ImageClassifierFactoryImpl get()
    {
        return newClassifierFactory();
    }

    private final Provider<FileProvider2> configModelProvider;
    private final Provider<ImageClassifier> classifierProvider;

    public ImageClassifierFactoryImpl_Factory(Provider<FileProvider2> configModelProvider,
            Provider<ImageClassifier> classifierProvider)
    {
        // These asserts run only when assertions are enabled; a null provider otherwise fails at
        // build time.
        assert configModelProvider != null;
        this.configModelProvider = configModelProvider;
        assert classifierProvider != null;
        this.classifierProvider = classifierProvider;
    }

    public ImageClassifierFactoryImpl newClassifierFactory()
    {
        // classifierProvider is passed as a Provider without calling get, unlike
        // configModelProvider, because ImageClassifierFactoryImpl calls get on it once for each
        // getClassifier request.
        return new ImageClassifierFactoryImpl(configModelProvider.get(), classifierProvider);
    }

    public static Factory<ImageClassifierFactoryImpl> create(
            Provider<FileProvider2> configModelProvider, Provider<ImageClassifier> classifierProvider)
    {
        // Neither provider is read until get is called.
        return new ImageClassifierFactoryImpl_Factory(configModelProvider, classifierProvider);
    }
}
