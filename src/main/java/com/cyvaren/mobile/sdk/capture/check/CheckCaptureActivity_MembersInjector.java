/*
 * Injects the fields of a CheckCaptureActivity in one pass. First, six fields belonging to the
 * capture activity base are set through the static helpers of CaptureActivity_MembersInjector.
 * Then the detector, frame view and image storage fields are written directly. Every provider is
 * kept from construction and asked for a value during each injectMembers call, so whether objects
 * are shared depends on how each provider is scoped. The static inject_ methods set one field
 * each, for callers that need a single dependency.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckCaptureActivity_MembersInjector implements MembersInjector<CheckCaptureActivity> {
  /**
   * Typed StringMatcher. It feeds the base helper inject_permissionChecker.
   */
  private final Provider<StringMatcher> permissionCheckerProvider;

  /**
   * Used twice in each injection: once by the base helper and once for the imageStorage write at
   * the end of injectMembers.
   */
  private final Provider<IImageStorage> imageStorageProvider;

  /**
   * Feeds the base helper inject_imageParamsStore.
   */
  private final Provider<ImageParameters> imageParamsStoreProvider;

  private final Provider<CaptureController> captureControllerProvider;

  private final Provider<CaptureControls> buttonsBarViewProvider;

  /**
   * Supplies the Named2 value for the base helper inject_stringIdGenerator.
   */
  private final Provider<Named2> stringIdGeneratorProvider;

  /**
   * Held for the detector field, which is written directly rather than through a base helper.
   */
  private final Provider<ICheckDetector> detectorProvider;

  private final Provider<OverlayComponent> frameViewProvider;

  /**
   * The eight providers must be passed in this order, which create() repeats. Each is asserted
   * non-null only when assertions are on.
   */
  public CheckCaptureActivity_MembersInjector(
      Provider<StringMatcher> permissionCheckerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<ImageParameters> imageParamsStoreProvider,
      Provider<CaptureController> captureControllerProvider,
      Provider<CaptureControls> buttonsBarViewProvider,
      Provider<Named2> stringIdGeneratorProvider,
      Provider<ICheckDetector> detectorProvider,
      Provider<OverlayComponent> frameViewProvider) {
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert imageStorageProvider != null;
    this.imageStorageProvider = imageStorageProvider;
    assert imageParamsStoreProvider != null;
    this.imageParamsStoreProvider = imageParamsStoreProvider;
    assert captureControllerProvider != null;
    this.captureControllerProvider = captureControllerProvider;
    assert buttonsBarViewProvider != null;
    this.buttonsBarViewProvider = buttonsBarViewProvider;
    assert stringIdGeneratorProvider != null;
    this.stringIdGeneratorProvider = stringIdGeneratorProvider;
    assert detectorProvider != null;
    this.detectorProvider = detectorProvider;
    assert frameViewProvider != null;
    this.frameViewProvider = frameViewProvider;
  }

  /**
   * Static shorthand for the constructor. It adds no checks and passes the providers on in the
   * same order.
   */
  public static MembersInjector<CheckCaptureActivity> create(
      Provider<StringMatcher> permissionCheckerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<ImageParameters> imageParamsStoreProvider,
      Provider<CaptureController> captureControllerProvider,
      Provider<CaptureControls> buttonsBarViewProvider,
      Provider<Named2> stringIdGeneratorProvider,
      Provider<ICheckDetector> detectorProvider,
      Provider<OverlayComponent> frameViewProvider) {
    return new CheckCaptureActivity_MembersInjector(
        permissionCheckerProvider, 
        imageStorageProvider, 
        imageParamsStoreProvider, 
        captureControllerProvider, 
        buttonsBarViewProvider, 
        stringIdGeneratorProvider, 
        detectorProvider, 
        frameViewProvider);
  }

  @Override
  public void injectMembers(CheckCaptureActivity instance) {
    // Rejects a null activity before any provider is queried, so a failed call leaves no field
    // half set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are set first, in this fixed order, and each helper calls get() on the
    // provider it is given. A provider that throws stops injection partway, leaving the earlier
    // fields already set.
    CaptureActivity_MembersInjector.inject_permissionChecker(instance, permissionCheckerProvider);
    CaptureActivity_MembersInjector.inject_imageStorage(instance, imageStorageProvider);
    CaptureActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider);
    CaptureActivity_MembersInjector.inject_captureController(instance, captureControllerProvider);
    CaptureActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider);
    CaptureActivity_MembersInjector.inject_stringIdGenerator(instance, stringIdGeneratorProvider);
    // The detector and frame view are taken from their own providers and assigned directly.
    instance.detector = detectorProvider.get();
    instance.frameView = frameViewProvider.get();
    // Asks imageStorageProvider for a value a second time and writes it through the
    // CheckCaptureActivity reference, after the base helper at the start of injection has already
    // done so.
    instance.imageStorage = imageStorageProvider.get();
  }

  /**
   * This helper and the two below it skip the null check and assign one field each from a fresh
   * provider call.
   */
  public static void inject_detector(
      CheckCaptureActivity instance, Provider<ICheckDetector> detectorProvider) {
    instance.detector = detectorProvider.get();
  }

  public static void inject_frameView(
      CheckCaptureActivity instance, Provider<OverlayComponent> frameViewProvider) {
    instance.frameView = frameViewProvider.get();
  }

  public static void inject_imageStorage(
      CheckCaptureActivity instance, Provider<IImageStorage> imageStorageProvider) {
    instance.imageStorage = imageStorageProvider.get();
  }
}
