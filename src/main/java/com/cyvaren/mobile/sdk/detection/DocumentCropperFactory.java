/*
 * Builds DocumentCropper instances for Dagger. The factory keeps the detector provider it was
 * given and passes that same provider to each cropper that get() creates, so detectors are fetched
 * only later, when a cropper runs detectAndCrop.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentCropperFactory implements Factory<DocumentCropper> {
    private final Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> detectorProvider;

    public DocumentCropperFactory(Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> detectorProvider) {
        // The assert is checked only when the VM has assertions enabled; otherwise a null provider
        // is stored without complaint.
        assert detectorProvider != null;
        this.detectorProvider = detectorProvider;
    }

    @Override
    public DocumentCropper get() {
        // A new cropper is made on each call, and nothing is cached.
        return new DocumentCropper(detectorProvider);
    }

    public static Factory<DocumentCropper> create(Provider<IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult>> detectorProvider) {
        return new DocumentCropperFactory(detectorProvider);
    }
}
