/*
 * Sets up the shared capture screen for passports: it injects a passport detector and an overlay,
 * then installs them with fresh passport detection settings after the base onCreate.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import javax.inject.Inject;

/**
 * The passport capture screen: its detector and overlay on the capture screen.
 */
public class PassportCaptureActivity extends CaptureActivity {
    @Inject
    IPassportDetector detector;
    @Inject
    OverlayComponent frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so the detector and overlay are non-null when they are installed
        // below.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        setDetector(detector);
        setOverlay(frameView);
        setDetectorSettings(new PassportDetectionSettings());
    }
}
