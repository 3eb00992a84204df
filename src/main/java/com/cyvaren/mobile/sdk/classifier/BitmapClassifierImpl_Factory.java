/*
 * Dagger factory that builds a new BitmapClassifierImpl on each get, reading its
 * ClassifierProvider from the held Provider at that moment.
 */
package com.cyvaren.mobile.sdk.classifier;

import com.cyvaren.mobile.sdk.classification.ClassifierProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitmapClassifierImpl_Factory implements Factory<BitmapClassifierImpl>
{
    @Override
    public BitmapClassifierImpl get()
    {
        return newBitmapClassifier();
    }

    private final Provider<ClassifierProvider> imageClassifierFactoryProvider;

    public BitmapClassifierImpl_Factory(Provider<ClassifierProvider> imageClassifierFactoryProvider)
    {
        // This check is an assert, so it runs only when assertions are enabled; otherwise a null
        // provider surfaces later, in newBitmapClassifier.
        assert imageClassifierFactoryProvider != null;
        this.imageClassifierFactoryProvider = imageClassifierFactoryProvider;
    }

    public BitmapClassifierImpl newBitmapClassifier()
    {
        // The provider is read here, on every build, not in the constructor.
        return new BitmapClassifierImpl(imageClassifierFactoryProvider.get());
    }

    /**
     * Wraps the given provider in a new factory; the provider is not read until get is called.
     */
    public static Factory<BitmapClassifierImpl> create(
            Provider<ClassifierProvider> imageClassifierFactoryProvider)
    {
        return new BitmapClassifierImpl_Factory(imageClassifierFactoryProvider);
    }
}
