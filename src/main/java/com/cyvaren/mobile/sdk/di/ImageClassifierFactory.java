/*
 * Dagger factory that needs only the module: every get() calls
 * ExtractionModule.provideImageClassifier, which constructs a new ImageClassifier, and rejects a
 * null result with a NullPointerException.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.android.abc.image_classification.ImageClassifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageClassifierFactory implements Factory<ImageClassifier> {
  private final ExtractionModule module;

  @Override
  public ImageClassifier get() {
    return createImageClassifier();
  }

  public ImageClassifierFactory(ExtractionModule module) {
    assert module != null;
    this.module = module;
  }

  public ImageClassifier createImageClassifier() {
    return Preconditions.checkNotNull(module.provideImageClassifier(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageClassifier> create(ExtractionModule module) {
    return new ImageClassifierFactory(module);
  }
}
