/*
 * Exposes a LicenseOverlayView through the ILicenseOverlayView interface: each get() takes the
 * concrete view from the provider and lets CaptureModule's provideLicenseOverlayView return the
 * interface value.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedLicenseOverlayFactory implements Factory {
    private final CaptureModule module;
    /**
     * Supplies the concrete LicenseOverlayView, read again on every call rather than once at
     * construction.
     */
    private final Provider<LicenseOverlayView> provider;

    public ProvidedLicenseOverlayFactory(CaptureModule module, Provider<LicenseOverlayView> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getLicenseOverlayView();
    }

    public ILicenseOverlayView getLicenseOverlayView() {
        // If the module returns null, a NullPointerException is thrown with the message below.
        return Preconditions.checkNotNull(
                module.provideLicenseOverlayView(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ILicenseOverlayView> create(CaptureModule module, Provider<LicenseOverlayView> provider) {
        return new ProvidedLicenseOverlayFactory(module, provider);
    }
}
