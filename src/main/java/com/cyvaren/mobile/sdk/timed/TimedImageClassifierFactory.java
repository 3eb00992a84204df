/*
 * Builds TimedImageClassifier instances for Dagger. Each get() asks the provider for a delegate
 * and wraps it in a new classifier, so nothing is cached here and the delegate's lifetime is
 * whatever the provider gives.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 *  Dagger factory that creates a TimedImageClassifier around the provided delegate.
 */
public final class TimedImageClassifierFactory implements Factory<TimedImageClassifier> {
  private final Provider<ImageClassificationProvider> delegateProvider;

  public TimedImageClassifierFactory(Provider<ImageClassificationProvider> delegateProvider) {
    // This is checked only when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert delegateProvider != null;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public TimedImageClassifier get() {
    return new TimedImageClassifier(delegateProvider.get());
  }

  /**
   * Static shortcut with the same effect as calling the constructor.
   */
  public static Factory<TimedImageClassifier> create(Provider<ImageClassificationProvider> delegateProvider) {
    return new TimedImageClassifierFactory(delegateProvider);
  }
}
