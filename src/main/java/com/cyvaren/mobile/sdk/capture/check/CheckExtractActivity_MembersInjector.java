/*
 * Fills the injected fields of a CheckExtractActivity. The three base-activity fields are set
 * through ExtractActivity_MembersInjector's static helpers, then extractor is set directly, each
 * from its own provider. One injector holds the four providers and can serve many activities, each
 * injectMembers call asking every provider once.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.ui.CaptureControls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckExtractActivity_MembersInjector implements MembersInjector<CheckExtractActivity> {
  /**
   * Source of the image storage placed in the base activity's imageStore field.
   */
  private final Provider<IImageStorage> imageStoreProvider;

  /**
   * Source of the capture controls placed in the base activity's buttonsBarView field.
   */
  private final Provider<CaptureControls> buttonsBarViewProvider;

  /**
   * Source of the image parameters placed in the base activity's imageParamsStore field.
   */
  private final Provider<ImageParameters> imageParamsStoreProvider;

  /**
   * Source of the CheckExtractor written into the activity's package-visible extractor field.
   */
  private final Provider<CheckExtractor> extractorProvider;

  public CheckExtractActivity_MembersInjector(Provider<IImageStorage> imageStoreProvider,
      Provider<CaptureControls> buttonsBarViewProvider,
      Provider<ImageParameters> imageParamsStoreProvider,
      Provider<CheckExtractor> extractorProvider) {  
    // These asserts guard only when assertions are enabled; with them off a null provider is
    // stored and fails on first injection.
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert buttonsBarViewProvider != null;
    this.buttonsBarViewProvider = buttonsBarViewProvider;
    assert imageParamsStoreProvider != null;
    this.imageParamsStoreProvider = imageParamsStoreProvider;
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  public static MembersInjector<CheckExtractActivity> create(Provider<IImageStorage> imageStoreProvider, Provider<CaptureControls> buttonsBarViewProvider, Provider<ImageParameters> imageParamsStoreProvider, Provider<CheckExtractor> extractorProvider) {  
      return new CheckExtractActivity_MembersInjector(imageStoreProvider, buttonsBarViewProvider, imageParamsStoreProvider, extractorProvider);
  }

  @Override 
  public void injectMembers(CheckExtractActivity instance) {  
    // A null activity is rejected up front, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, then the subclass field, all in the same call.
    ExtractActivity_MembersInjector.inject_imageStore(instance, imageStoreProvider);
    ExtractActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider);
    ExtractActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider);
    instance.extractor = extractorProvider.get();  }

  /**
   * Sets only extractor, for callers that fill the other fields themselves; the activity must not
   * be null.
   */
  public static void inject_extractor(CheckExtractActivity instance, Provider<CheckExtractor> extractorProvider) {
    instance.extractor = extractorProvider.get();  }
}
