/*
 * Fills a PassportCaptureExperience's capture controller, overlay view and passport detector
 * fields from three providers set once in the constructor. Each injectMembers call takes one value
 * from every provider and writes it into the instance. inject_detector replaces only the detector,
 * drawing from a provider supplied by the caller rather than the stored one.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassportCaptureExperience_MembersInjector implements MembersInjector<PassportCaptureExperience> {
  private final Provider<CaptureController> captureControllerProvider;

  private final Provider<IDocumentBaseOverlayView> overlayViewInternalProvider;

  private final Provider<IPassportDetector> detectorProvider;

  /**
   * The assert checks only run when assertions are enabled; without them a null provider surfaces
   * as a NullPointerException on the first injection.
   */
  public PassportCaptureExperience_MembersInjector(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<IPassportDetector> _detectorProvider) {  
    assert _captureControllerProvider != null;
    this.captureControllerProvider = _captureControllerProvider;
    assert _overlayViewInternalProvider != null;
    this.overlayViewInternalProvider = _overlayViewInternalProvider;
    assert _detectorProvider != null;
    this.detectorProvider = _detectorProvider;
  }

  public static MembersInjector<PassportCaptureExperience> create(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<IPassportDetector> _detectorProvider) {  
      return new PassportCaptureExperience_MembersInjector(_captureControllerProvider, _overlayViewInternalProvider, _detectorProvider);
  }

  @Override
  public void injectMembers(PassportCaptureExperience instance) {  
    // A null target is reported with a message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's scoping decides whether get() hands back a fresh or a shared object.
    instance._captureController = this.captureControllerProvider.get();
    instance._overlayViewInternal = this.overlayViewInternalProvider.get();
    instance._detector = this.detectorProvider.get();
  }

  /**
   * The other two fields are left as they were.
   */
  public static void inject_detector(PassportCaptureExperience instance, Provider<IPassportDetector> _detectorProvider) {  
    instance._detector = _detectorProvider.get();
  }
}
