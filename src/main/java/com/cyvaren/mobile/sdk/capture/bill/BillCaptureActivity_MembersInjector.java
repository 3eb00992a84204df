/*
 * Fills the injectable fields of a BillCaptureActivity from eight providers that are kept from
 * construction. injectMembers first rejects a null target. It then hands six providers to the
 * static helpers of CaptureActivity_MembersInjector. Only after those six steps does it assign the
 * two fields _detector and frameView directly. The static inject_detector and inject_frameView set
 * either of those two fields alone from any provider.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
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

public final class BillCaptureActivity_MembersInjector implements MembersInjector<BillCaptureActivity> {
    /**
     * The providers are stored, not their values, so each injectMembers call asks every provider
     * for a fresh get(). Whether that returns a new object or a shared one depends on the
     * provider.
     */
    private final Provider<StringMatcher> permissionCheckerProvider;
    private final Provider<IImageStorage> imageStorageProvider;
    private final Provider<ImageParameters> imageParamsStoreProvider;
    private final Provider<CaptureController> captureControllerProvider;
    private final Provider<CaptureControls> buttonsBarViewProvider;
    private final Provider<Named2> stringIdGeneratorProvider;
    private final Provider<IDocumentDetector> detectorProvider;
    private final Provider<OverlayComponent> frameViewProvider;

    /**
     * Each assert runs only when assertions are enabled in the JVM. Without them, a null provider
     * is stored here and fails with a NullPointerException at the first injectMembers call
     * instead.
     */
    public BillCaptureActivity_MembersInjector(Provider<StringMatcher> permissionCheckerProvider, Provider<IImageStorage> imageStorageProvider, Provider<ImageParameters> imageParamsStoreProvider, Provider<CaptureController> captureControllerProvider, Provider<CaptureControls> buttonsBarViewProvider, Provider<Named2> stringIdGeneratorProvider, Provider<IDocumentDetector> detectorProvider, Provider<OverlayComponent> frameViewProvider) {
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

    @Override
    public void injectMembers(BillCaptureActivity instance) {
        // The null target is reported before any provider is touched, so a rejected call triggers
        // no get().
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // These helpers receive the provider itself rather than a resolved value and call it
            // on their own. All six run before the two direct assignments below.
            CaptureActivity_MembersInjector.inject_permissionChecker(instance, this.permissionCheckerProvider);
            CaptureActivity_MembersInjector.inject_imageStorage(instance, this.imageStorageProvider);
            CaptureActivity_MembersInjector.inject_imageParamsStore(instance, this.imageParamsStoreProvider);
            CaptureActivity_MembersInjector.inject_captureController(instance, this.captureControllerProvider);
            CaptureActivity_MembersInjector.inject_buttonsBarView(instance, this.buttonsBarViewProvider);
            CaptureActivity_MembersInjector.inject_stringIdGenerator(instance, this.stringIdGeneratorProvider);
            // One get() per provider per injection, so injecting two activities asks each provider
            // twice.
            instance._detector = this.detectorProvider.get();
            instance.frameView = frameViewProvider.get();
        }
    }

    public static MembersInjector<BillCaptureActivity> create(Provider<StringMatcher> permissionCheckerProvider, Provider<IImageStorage> imageStorageProvider, Provider<ImageParameters> imageParamsStoreProvider, Provider<CaptureController> captureControllerProvider, Provider<CaptureControls> buttonsBarViewProvider, Provider<Named2> stringIdGeneratorProvider, Provider<IDocumentDetector> detectorProvider, Provider<OverlayComponent> frameViewProvider) {
        return new BillCaptureActivity_MembersInjector(permissionCheckerProvider, imageStorageProvider, imageParamsStoreProvider, captureControllerProvider, buttonsBarViewProvider, stringIdGeneratorProvider, detectorProvider, frameViewProvider);
    }

    /**
     * Unlike injectMembers, this does not check instance for null, so a null instance fails with a
     * NullPointerException on the assignment.
     */
    public static void inject_detector(BillCaptureActivity instance, Provider<IDocumentDetector> detectorProvider) {
        instance._detector = detectorProvider.get();
    }

    public static void inject_frameView(BillCaptureActivity instance, Provider<OverlayComponent> frameViewProvider) {
        instance.frameView = frameViewProvider.get();
    }
}
