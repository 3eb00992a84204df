/*
 * Dagger factory for the unqualified BitmapClassifier binding. Each get() takes a
 * TimedBitmapClassifier from one provider and a BitmapClassifier from the other, then calls
 * ExtractionModule.provideTimedBitmapClassifier, which returns the timed one. The second provider
 * is still called on every build.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.timed.TimedBitmapClassifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtractionCompositeFactory implements Factory<BitmapClassifier> {
  private final ExtractionModule module;
  private final Provider<TimedBitmapClassifier> firstProvider;
  /**
   * Feeds the module method's second parameter, which carries the injection qualifier, so it is a
   * separate binding from the one this factory produces.
   */
  private final Provider<BitmapClassifier> secondProvider;

  @Override
  public BitmapClassifier get() {
    return createComposite();
  }

  public ExtractionCompositeFactory(ExtractionModule module, Provider<TimedBitmapClassifier> firstProvider, Provider<BitmapClassifier> secondProvider) {
    assert module != null;
    this.module = module;
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
  }

  public BitmapClassifier createComposite() {
    return Preconditions.checkNotNull(module.provideTimedBitmapClassifier(firstProvider.get(), secondProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BitmapClassifier> create(ExtractionModule module, Provider<TimedBitmapClassifier> firstProvider, Provider<BitmapClassifier> secondProvider) {
    return new ExtractionCompositeFactory(module, firstProvider, secondProvider);
  }
}
