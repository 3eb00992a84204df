package com.cyvaren.mobile.sdk.capture.check;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import javax.inject.Inject;

/**
 * The check capture screen (front or back, as the workflow asks): its detector and overlay on
 * the capture screen.
 */
public class CheckCaptureActivity extends CaptureActivity {
    @Inject
    ICheckDetector detector;
    @Inject
    OverlayComponent frameView;
    @Inject
    IImageStorage imageStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        setDetector(detector);
        setOverlay(frameView);
        setDetectorSettings(new CheckDetectionSettings());
    }
}
