/*
 * Fills the injected fields of a PassportExtractActivity from four providers held since
 * construction. Three fields (image store, buttons bar view and image parameters store) are set
 * through the static helpers of ExtractActivity_MembersInjector. The fourth, the passport
 * extractor, is assigned here directly. Providers are read only when injection runs, so each
 * injectMembers call asks every provider for a value again.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassportExtractActivity_MembersInjector implements MembersInjector<PassportExtractActivity> {
  private final Provider<IImageStorage> imageStore;
  private final Provider<CaptureControls> buttonsBarView;
  private final Provider<ImageParameters> imageParamsStore;
  private final Provider<PassportExtractor> extractor;

  public PassportExtractActivity_MembersInjector(Provider<IImageStorage> _imageStoreProvider,
      Provider<CaptureControls> _buttonsBarViewProvider, Provider<ImageParameters> _imageParamsStoreProvider,
      Provider<PassportExtractor> _extractorProvider) {  
    // Each assert rejects a null provider only when the JVM runs with assertions enabled.
    // Otherwise the null is stored, and it fails with a NullPointerException once injectMembers
    // uses it.
    assert _imageStoreProvider != null;
    this.imageStore = _imageStoreProvider;
    assert _buttonsBarViewProvider != null;
    this.buttonsBarView = _buttonsBarViewProvider;
    assert _imageParamsStoreProvider != null;
    this.imageParamsStore = _imageParamsStoreProvider;
    assert _extractorProvider != null;
    this.extractor = _extractorProvider;
  }

  public static MembersInjector<PassportExtractActivity> create(Provider<IImageStorage> _imageStoreProvider,
      Provider<CaptureControls> _buttonsBarViewProvider, Provider<ImageParameters> _imageParamsStoreProvider,
      Provider<PassportExtractor> _extractorProvider) {  
      return new PassportExtractActivity_MembersInjector(_imageStoreProvider, _buttonsBarViewProvider, _imageParamsStoreProvider, _extractorProvider);
  }

  @Override
  public void injectMembers(PassportExtractActivity instance) {
    // The explicit check gives a clear message for a null activity before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These three helpers receive the provider itself, not a value. The extractor field is set
    // last, so if a helper throws, the extractor keeps its previous value.
    ExtractActivity_MembersInjector.inject_imageStore(instance, imageStore);
    ExtractActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarView);
    ExtractActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStore);
    instance.extractor = extractor.get();
  }

  /**
   * Sets only the extractor, for callers that inject one field at a time. Unlike injectMembers, it
   * has no null check on the instance, so a null activity fails on assignment.
   */
  public static void inject_extractor(PassportExtractActivity instance, Provider<PassportExtractor> _extractorProvider) {
    instance.extractor = _extractorProvider.get();
  }
}
