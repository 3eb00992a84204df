/*
 * Dagger factory that builds a new ImageClassifierServiceImpl on each get, reading one
 * BitmapClassifier and one ImageProcessor2 from its providers at that moment.
 */
package com.cyvaren.mobile.sdk.classifier;

import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageClassifierServiceImpl_Factory implements Factory<ImageClassifierServiceImpl>
{
    @Override
    public ImageClassifierServiceImpl get()
    {
        return newImageClassifierService();
    }

    private final Provider<BitmapClassifier> bitmapClassifierProvider;
    private final Provider<ImageProcessor2> imageToBitmapProvider;

    public ImageClassifierServiceImpl_Factory(Provider<BitmapClassifier> bitmapClassifierProvider,
            Provider<ImageProcessor2> imageToBitmapProvider)
    {
        // These asserts run only when assertions are enabled, so in other builds a null provider
        // surfaces only in newImageClassifierService.
        assert bitmapClassifierProvider != null;
        this.bitmapClassifierProvider = bitmapClassifierProvider;
        assert imageToBitmapProvider != null;
        this.imageToBitmapProvider = imageToBitmapProvider;
    }

    public ImageClassifierServiceImpl newImageClassifierService()
    {
        // Both providers are read on every build, so each new service gets whatever instances
        // those providers return at that time.
        return new ImageClassifierServiceImpl(bitmapClassifierProvider.get(),
                imageToBitmapProvider.get());
    }

    public static Factory<ImageClassifierServiceImpl> create(
            Provider<BitmapClassifier> bitmapClassifierProvider,
            Provider<ImageProcessor2> imageToBitmapProvider)
    {
        // The providers are stored unread here; nothing is built until get or
        // newImageClassifierService is called.
        return new ImageClassifierServiceImpl_Factory(bitmapClassifierProvider,
                imageToBitmapProvider);
    }
}
