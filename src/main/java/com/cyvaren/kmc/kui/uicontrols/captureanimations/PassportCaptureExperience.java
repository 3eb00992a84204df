package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

import javax.inject.Provider;

/**
 * The passport capture experience: on an ImageCaptureView it detects the passport in the preview, guides
 * the user until it is aligned and the device steady, captures it and delivers the image to its
 * ImageCapturedListeners.
 */
public class PassportCaptureExperience extends DocumentBaseCaptureExperience {
    IPassportDetector _detector;

    public PassportCaptureExperience(ImageCaptureView view, PassportCaptureExperienceCriteriaHolder criteria) {
        super(view);
        PassportCaptureExperience_MembersInjector.create(captureControllerProvider(), overlayViewProvider(),
                new Provider<IPassportDetector>() {
                    @Override
                    public IPassportDetector get() {
                        return new PassportDetector();
                    }
                }).injectMembers(this);
        start(_detector, new PassportCaptureExperienceCriteriaHolder(criteria));
    }
}
