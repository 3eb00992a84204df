/*
 * Fills a DocumentCaptureExperience's capture controller, overlay view and document detector
 * fields from three providers. The providers are fixed when the injector is built. injectMembers
 * pulls one value from each provider per call and writes it straight into the instance's fields,
 * while inject_detector replaces only the detector.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentCaptureExperience_MembersInjector implements MembersInjector<DocumentCaptureExperience> {
  private final Provider<CaptureController> captureControllerProvider;

  private final Provider<IDocumentBaseOverlayView> overlayViewInternalProvider;

  private final Provider<IDocumentDetector> detectorProvider;

  /**
   * The asserts only run when Java assertions are enabled; otherwise a null provider is stored and
   * shows up later as a NullPointerException inside injectMembers.
   */
  public DocumentCaptureExperience_MembersInjector(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<IDocumentDetector> _detectorProvider) {  
    assert _captureControllerProvider != null;
    this.captureControllerProvider = _captureControllerProvider;
    assert _overlayViewInternalProvider != null;
    this.overlayViewInternalProvider = _overlayViewInternalProvider;
    assert _detectorProvider != null;
    this.detectorProvider = _detectorProvider;
  }

  public static MembersInjector<DocumentCaptureExperience> create(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<IDocumentDetector> _detectorProvider) {  
      return new DocumentCaptureExperience_MembersInjector(_captureControllerProvider, _overlayViewInternalProvider, _detectorProvider);
  }

  @Override
  public void injectMembers(DocumentCaptureExperience instance) {  
    // A null instance fails at once with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() follows the provider's own scoping, so repeated injections may receive new or
    // shared objects.
    instance._captureController = this.captureControllerProvider.get();
    instance._overlayViewInternal = this.overlayViewInternalProvider.get();
    instance._detector = this.detectorProvider.get();
  }

  /**
   * Only the detector field is written; the controller and overlay view keep whatever they already
   * held.
   */
  public static void inject_detector(DocumentCaptureExperience instance, Provider<IDocumentDetector> _detectorProvider) {  
    instance._detector = _detectorProvider.get();
  }
}
