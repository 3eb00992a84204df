/*
 * Injects every field of a PassportCaptureActivity from eight providers. It fills the six
 * inherited fields through CaptureActivity_MembersInjector's static helpers, then the two
 * passport-specific fields, detector and frameView, directly. injectMembers calls each provider's
 * get() once per call, so scoped or unscoped behaviour depends on the providers passed in. The
 * static inject_detector and inject_frameView helpers set one field each with no null check on the
 * instance.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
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

public final class PassportCaptureActivity_MembersInjector implements MembersInjector<PassportCaptureActivity> {
  /**
   * Provider names follow the injected field names, not the provided types; for example
   * permissionCheckerProvider supplies a StringMatcher.
   */
  private final Provider<StringMatcher> permissionCheckerProvider;
  private final Provider<IImageStorage> imageStorageProvider;
  private final Provider<ImageParameters> imageParamsStoreProvider;
  private final Provider<CaptureController> captureControllerProvider;
  private final Provider<CaptureControls> buttonsBarViewProvider;
  private final Provider<Named2> stringIdGeneratorProvider;
  private final Provider<IPassportDetector> detectorProvider;
  private final Provider<OverlayComponent> frameViewProvider;

  public PassportCaptureActivity_MembersInjector(
      Provider<StringMatcher> _permissionCheckerProvider,
      Provider<IImageStorage> _imageStorageProvider,
      Provider<ImageParameters> _imageParamsStoreProvider,
      Provider<CaptureController> _captureControllerProvider,
      Provider<CaptureControls> _buttonsBarViewProvider,
      Provider<Named2> _stringIdGeneratorProvider,
      Provider<IPassportDetector> _detectorProvider,
      Provider<OverlayComponent> _frameViewProvider) {
    // Each assertion guards one provider and only runs with assertions enabled; the order matches
    // the constructor arguments.
    assert _permissionCheckerProvider != null;
    this.permissionCheckerProvider = _permissionCheckerProvider;
    assert _imageStorageProvider != null;
    this.imageStorageProvider = _imageStorageProvider;
    assert _imageParamsStoreProvider != null;
    this.imageParamsStoreProvider = _imageParamsStoreProvider;
    assert _captureControllerProvider != null;
    this.captureControllerProvider = _captureControllerProvider;
    assert _buttonsBarViewProvider != null;
    this.buttonsBarViewProvider = _buttonsBarViewProvider;
    assert _stringIdGeneratorProvider != null;
    this.stringIdGeneratorProvider = _stringIdGeneratorProvider;
    assert _detectorProvider != null;
    this.detectorProvider = _detectorProvider;
    assert _frameViewProvider != null;
    this.frameViewProvider = _frameViewProvider;
  }

  /**
   * Static factory with the same eight providers in the same order as the constructor. Passing
   * them in a different order compiles only where the types happen to match, and would wire the
   * wrong objects.
   */
  public static MembersInjector<PassportCaptureActivity> create(
      Provider<StringMatcher> _permissionCheckerProvider,
      Provider<IImageStorage> _imageStorageProvider,
      Provider<ImageParameters> _imageParamsStoreProvider,
      Provider<CaptureController> _captureControllerProvider,
      Provider<CaptureControls> _buttonsBarViewProvider,
      Provider<Named2> _stringIdGeneratorProvider,
      Provider<IPassportDetector> _detectorProvider,
      Provider<OverlayComponent> _frameViewProvider) {
    return new PassportCaptureActivity_MembersInjector(
        _permissionCheckerProvider,
        _imageStorageProvider,
        _imageParamsStoreProvider,
        _captureControllerProvider,
        _buttonsBarViewProvider,
        _stringIdGeneratorProvider,
        _detectorProvider,
        _frameViewProvider);
  }

  @Override
  public void injectMembers(PassportCaptureActivity instance) {
    // Fails fast on a null activity before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first through the shared helpers, so base capture setup matches what
    // a plain capture activity gets. The passport fields are then set directly.
    CaptureActivity_MembersInjector.inject_permissionChecker(instance, permissionCheckerProvider);
    CaptureActivity_MembersInjector.inject_imageStorage(instance, imageStorageProvider);
    CaptureActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider);
    CaptureActivity_MembersInjector.inject_captureController(instance, captureControllerProvider);
    CaptureActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider);
    CaptureActivity_MembersInjector.inject_stringIdGenerator(instance, stringIdGeneratorProvider);
    // detector and frameView are assigned directly, so they must be reachable from this package.
    instance.detector = detectorProvider.get();
    instance.frameView = frameViewProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check: a null instance throws NullPointerException
   * only when the field is assigned.
   */
  public static void inject_detector(PassportCaptureActivity instance, Provider<IPassportDetector> _detectorProvider) {
    instance.detector = _detectorProvider.get();
  }

  public static void inject_frameView(PassportCaptureActivity instance, Provider<OverlayComponent> _frameViewProvider) {
    instance.frameView = _frameViewProvider.get();
  }
}
