/*
 * Fills the injectable fields of a BillExtractActivity from four providers. The image store,
 * capture controls and image parameters are set through the shared ExtractActivity injector
 * helpers, and the bill extractor is set directly. Providers are held rather than values, so each
 * injectMembers call asks every provider again and may receive new objects, depending on how those
 * providers are scoped.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillExtractActivity_MembersInjector implements MembersInjector<BillExtractActivity> {
    private final Provider<IImageStorage> imageStoreProvider;
    private final Provider<CaptureControls> buttonsBarViewProvider;
    private final Provider<ImageParameters> imageParamsStoreProvider;
    private final Provider<BillExtractor> extractorProvider;
    
    public BillExtractActivity_MembersInjector(final Provider<IImageStorage> _imageStoreProvider, final Provider<CaptureControls> _buttonsBarViewProvider, final Provider<ImageParameters> _imageParamsStoreProvider, final Provider<BillExtractor> _extractorProvider) {
        assert _imageStoreProvider != null;
        this.imageStoreProvider = _imageStoreProvider;
        assert _buttonsBarViewProvider != null;
        this.buttonsBarViewProvider = _buttonsBarViewProvider;
        assert _imageParamsStoreProvider != null;
        this.imageParamsStoreProvider = _imageParamsStoreProvider;
        assert _extractorProvider != null;
        this.extractorProvider = _extractorProvider;
    }
    
    public static MembersInjector<BillExtractActivity> create(final Provider<IImageStorage> _imageStoreProvider, final Provider<CaptureControls> _buttonsBarViewProvider, final Provider<ImageParameters> _imageParamsStoreProvider, final Provider<BillExtractor> _extractorProvider) {
        return new BillExtractActivity_MembersInjector(_imageStoreProvider, _buttonsBarViewProvider, _imageParamsStoreProvider, _extractorProvider);
    }
    
    @Override
    public void injectMembers(final BillExtractActivity instance) {
        // Rejects null before touching any provider, so no provider is asked for a value when the
        // target is missing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The three inherited fields go through the parent activity's static helpers first,
            // which keeps their injection logic in one place; the bill-specific extractor is set
            // last.
            ExtractActivity_MembersInjector.inject_imageStore(instance, this.imageStoreProvider);
            ExtractActivity_MembersInjector.inject_buttonsBarView(instance, this.buttonsBarViewProvider);
            ExtractActivity_MembersInjector.inject_imageParamsStore(instance, this.imageParamsStoreProvider);
            instance._extractor = this.extractorProvider.get();
        }
    }
    
    /**
     * Injects only the extractor field and has no null check on the instance, so a null instance
     * fails with a NullPointerException on the field write, after the provider has already been
     * called.
     */
    public static void inject_extractor(final BillExtractActivity instance, final Provider<BillExtractor> _extractorProvider) {
        instance._extractor = _extractorProvider.get();
    }
}
