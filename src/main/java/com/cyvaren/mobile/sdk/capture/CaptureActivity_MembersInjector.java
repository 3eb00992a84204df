/*
 * Static setters that fill each injected field of a CaptureActivity from a Provider, one method
 * per field. Each calls get() once at injection time, so the activity keeps that instance rather
 * than the provider. The fields are package-private, which is why these setters sit in the
 * activity's package.
 */
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.ui.CaptureControls;

import javax.inject.Provider;

/**
 * Fills the members of CaptureActivity for the injectors of its subclasses.
 */
public final class CaptureActivity_MembersInjector {
    /**
     * Never instantiated; only the static methods are used.
     */
    private CaptureActivity_MembersInjector() {
    }

    /**
     * No setter reads another field, so they may run in any order.
     */
    public static void inject_permissionChecker(CaptureActivity instance, Provider<StringMatcher> provider) {
        instance.permissionChecker = provider.get();
    }

    public static void inject_imageStorage(CaptureActivity instance, Provider<IImageStorage> provider) {
        instance.imageStorage = provider.get();
    }

    public static void inject_imageParamsStore(CaptureActivity instance, Provider<ImageParameters> provider) {
        instance.imageParamsStore = provider.get();
    }

    public static void inject_captureController(CaptureActivity instance, Provider<CaptureController> provider) {
        // CaptureActivity.onCreate uses this controller, so it must be set before the activity is
        // created.
        instance.captureController = provider.get();
    }

    public static void inject_buttonsBarView(CaptureActivity instance, Provider<CaptureControls> provider) {
        instance.buttonsBarView = provider.get();
    }

    public static void inject_stringIdGenerator(CaptureActivity instance, Provider<Named2> provider) {
        instance.stringIdGenerator = provider.get();
    }
}
