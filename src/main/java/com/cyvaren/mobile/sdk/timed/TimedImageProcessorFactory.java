/*
 * Builds TimedImageProcessor instances for Dagger. Each get() pulls a fresh delegate from the
 * provider and wraps it in a new processor, so nothing is cached here; create() is the static
 * equivalent of the constructor.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 *  Dagger factory that creates a TimedImageProcessor around the provided delegate.
 */
public final class TimedImageProcessorFactory implements Factory<TimedImageProcessor> {
  private final Provider<ImagePerfectionProcessor> delegateProvider;

  public TimedImageProcessorFactory(Provider<ImagePerfectionProcessor> delegateProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider surfaces at
    // get().
    assert delegateProvider != null;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public TimedImageProcessor get() {
    return new TimedImageProcessor(delegateProvider.get());
  }

  public static Factory<TimedImageProcessor> create(Provider<ImagePerfectionProcessor> delegateProvider) {
    return new TimedImageProcessorFactory(delegateProvider);
  }
}
