/*
 * Provides the camera controller, a fresh focus handler, and preview controllers that each fix one
 * focus strategy. Every nested class only passes the bus, and where given a focus mode, on to its
 * parent. Its behaviour therefore comes wholly from AutoFocusController,
 * SimpleContinuousFocusController, ContinuousFocusController or FocusRetryController.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.focus.AutoFocusController;
import com.cyvaren.mobile.sdk.focus.ContinuousFocusController;
import com.cyvaren.mobile.sdk.focus.FocusCameraController;
import com.cyvaren.mobile.sdk.focus.FocusHandler;
import com.cyvaren.mobile.sdk.focus.FocusRetryController;
import com.cyvaren.mobile.sdk.focus.FocusSettings;
import com.cyvaren.mobile.sdk.focus.SimpleContinuousFocusController;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.Provides;

import javax.inject.Inject;

/**
 * Binds the camera controller and the preview (focus) controllers, one per focus strategy.
 */
@dagger.Module
public class CameraModule {

    /**
     * The device-backed FocusCameraController is handed out wherever a CameraController is asked
     * for.
     */
    @Provides
    public CameraController provideCameraController(FocusCameraController controller) {
        return controller;
    }

    /**
     * Each request builds a new, memberless FocusHandler.
     */
    @Provides
    public FocusHandler provideFocusHandler() {
        return new FocusHandler();
    }

    /**
     * The primary camera uses motion-triggered autofocus in AUTO mode.
     */
    @Provides
    public PreviewController providePrimaryCamera(AutoFocusController controller) {
        return controller;
    }

    /**
     * The secondary camera uses FocusSettings, which is continuous picture focus.
     */
    @Provides
    public PreviewController provideSecondaryCamera(FocusSettings controller) {
        return controller;
    }

    /**
     * Resolves to the same AutoFocusController type as the primary camera.
     */
    @Provides
    public PreviewController providePreviewFromController(AutoFocusController controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(AutoFocus controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(MacroFocus controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(ContinuousPicture controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(ContinuousVideo controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(DelayedContinuousPicture controller) {
        return controller;
    }

    @Provides
    public PreviewController providePreviewController(DelayedContinuousVideo controller) {
        return controller;
    }

    /** Autofocus runs on motion. */
    public static class AutoFocus extends AutoFocusController {
        @Inject
        public AutoFocus(EventBus bus) {
            super(bus);
        }
    }

    /** Autofocus runs, for close documents. */
    public static class MacroFocus extends AutoFocusController {
        /**
         * No override is made, so MacroFocus sets AUTO mode in setFrameListener exactly like
         * AutoFocusController.
         */
        @Inject
        public MacroFocus(EventBus bus) {
            super(bus);
        }
    }

    /** The camera's own continuous picture focus. */
    public static class ContinuousPicture extends SimpleContinuousFocusController {
        /**
         * The parent receives CONTINUOUS_PICTURE as its fixed mode.
         */
        @Inject
        public ContinuousPicture(EventBus bus) {
            super(bus, FocusMode.CONTINUOUS_PICTURE);
        }
    }

    /** Continuous video focus, refocusing after motion. */
    public static class ContinuousVideo extends ContinuousFocusController {
        /**
         * The parent receives CONTINUOUS_VIDEO as its fixed mode.
         */
        @Inject
        public ContinuousVideo(EventBus bus) {
            super(bus, FocusMode.CONTINUOUS_VIDEO);
        }
    }

    /** Continuous picture focus, retried after a delay. */
    public static class DelayedContinuousPicture extends FocusRetryController {
        /**
         * The same retry parent as DelayedContinuousVideo, differing only in the mode.
         */
        @Inject
        public DelayedContinuousPicture(EventBus bus) {
            super(bus, FocusMode.CONTINUOUS_PICTURE);
        }
    }

    /** Continuous video focus, retried after a delay. */
    public static class DelayedContinuousVideo extends FocusRetryController {
        @Inject
        public DelayedContinuousVideo(EventBus bus) {
            super(bus, FocusMode.CONTINUOUS_VIDEO);
        }
    }
}
