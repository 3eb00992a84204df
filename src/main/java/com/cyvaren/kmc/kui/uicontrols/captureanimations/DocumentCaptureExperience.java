package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

import javax.inject.Provider;

/**
 * The document capture experience: on an ImageCaptureView it detects the document in the preview, guides
 * the user until it is aligned and the device steady, captures it and delivers the image to its
 * ImageCapturedListeners.
 */
public class DocumentCaptureExperience extends DocumentBaseCaptureExperience {
    IDocumentDetector _detector;

    public DocumentCaptureExperience(ImageCaptureView view, DocumentCaptureExperienceCriteriaHolder criteria) {
        super(view);
        DocumentCaptureExperience_MembersInjector.create(captureControllerProvider(), overlayViewProvider(),
                new Provider<IDocumentDetector>() {
                    @Override
                    public IDocumentDetector get() {
                        return new DocumentDetector();
                    }
                }).injectMembers(this);
        start(_detector, new DocumentCaptureExperienceCriteriaHolder(criteria));
    }
}
