package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

import javax.inject.Provider;

/**
 * The check capture experience: on an ImageCaptureView it detects the check in the preview, guides
 * the user until it is aligned and the device steady, captures it and delivers the image to its
 * ImageCapturedListeners.
 */
public class CheckCaptureExperience extends DocumentBaseCaptureExperience {
    ICheckDetector detector;

    public CheckCaptureExperience(ImageCaptureView view, CheckCaptureExperienceCriteriaHolder criteria) {
        super(view);
        CheckCaptureExperience_MembersInjector.create(captureControllerProvider(), overlayViewProvider(),
                new Provider<ICheckDetector>() {
                    @Override
                    public ICheckDetector get() {
                        return new CheckDetector();
                    }
                }).injectMembers(this);
        start(detector, new CheckCaptureExperienceCriteriaHolder(criteria));
    }
}
