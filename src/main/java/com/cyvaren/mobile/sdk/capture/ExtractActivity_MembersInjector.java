/*
 * Static helpers that each take one value from a provider and write it into the matching
 * package-visible field of an ExtractActivity. Injectors of its subclasses use them to fill the
 * inherited fields. The private constructor keeps the class from being instantiated.
 */
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.ui.CaptureControls;

import javax.inject.Provider;

/**
 * Fills the members of ExtractActivity for the injectors of its subclasses.
 */
public final class ExtractActivity_MembersInjector {
    private ExtractActivity_MembersInjector() {
    }

    public static void inject_imageStore(ExtractActivity instance, Provider<IImageStorage> provider) {
        instance.imageStore = provider.get();
    }

    public static void inject_buttonsBarView(ExtractActivity instance, Provider<CaptureControls> provider) {
        instance.buttonsBarView = provider.get();
    }

    public static void inject_imageParamsStore(ExtractActivity instance, Provider<ImageParameters> provider) {
        instance.imageParamsStore = provider.get();
    }
}
