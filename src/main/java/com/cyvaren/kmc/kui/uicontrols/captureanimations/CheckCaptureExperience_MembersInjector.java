/*
 * Fills the capture controller, overlay view and check detector fields of a check capture
 * experience, each taken from its own provider at the moment of injection. The providers are
 * stored once at construction, and create is a static shortcut to the constructor. injectMembers
 * must run on an already constructed instance; the fields are written directly, so they must stay
 * reachable from this package.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckCaptureExperience_MembersInjector implements MembersInjector<CheckCaptureExperience> {
    private final Provider<CaptureController> captureControllerProvider;
    private final Provider<IDocumentBaseOverlayView> overlayViewInternalProvider;
    private final Provider<ICheckDetector> detectorProvider;

    /**
     * The null checks on the providers apply only when Java assertions are enabled.
     */
    public CheckCaptureExperience_MembersInjector(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<ICheckDetector> _detectorProvider) {
        assert _captureControllerProvider != null;
        this.captureControllerProvider = _captureControllerProvider;
        assert _overlayViewInternalProvider != null;
        this.overlayViewInternalProvider = _overlayViewInternalProvider;
        assert _detectorProvider != null;
        this.detectorProvider = _detectorProvider;
    }

    public static MembersInjector<CheckCaptureExperience> create(Provider<CaptureController> _captureControllerProvider, Provider<IDocumentBaseOverlayView> _overlayViewInternalProvider, Provider<ICheckDetector> _detectorProvider) {
        return new CheckCaptureExperience_MembersInjector(_captureControllerProvider, _overlayViewInternalProvider, _detectorProvider);
    }

    @Override
    public void injectMembers(CheckCaptureExperience instance) {
        // A null instance fails at once with an explicit message instead of on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each field calls its provider again, so two injections may receive different
            // objects, depending on how the provider is bound.
            instance._captureController = this.captureControllerProvider.get();
            instance._overlayViewInternal = this.overlayViewInternalProvider.get();
            instance.detector = this.detectorProvider.get();
        }
    }

    /**
     * Sets only the detector and leaves the other two fields untouched; the instance is not
     * null-checked, so a null instance throws on the field write.
     */
    public static void inject_detector(CheckCaptureExperience instance, Provider<ICheckDetector> _detectorProvider) {
        instance.detector = _detectorProvider.get();
    }
}
