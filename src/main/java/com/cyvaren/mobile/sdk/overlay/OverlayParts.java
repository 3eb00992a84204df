package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import com.cyvaren.mobile.sdk.guidance.AccessibilitySpeakerFactory;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.DrawableOverlay;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;
import com.cyvaren.mobile.sdk.ui.ResultView;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

/**
 * The parts of a capture overlay, built from the overlay factories: the guidance frame (its text
 * drawn on the canvas), the guidance message, the captured image, the animated message, the
 * accessibility speaker and the progress. The capture screens' OverlayView and the capture
 * experiences' overlay are both injected with them.
 */
public final class OverlayParts {
    public final Provider<Context> context;
    public final Provider<FrameOverlayView> frame;
    public final Provider<ResultView> message;
    public final Provider<ImageCapturedView> capturedImage;
    public final Provider<MessageView> circleAnimation;
    public final Provider<MessageListener> speaker;
    public final Provider<com.cyvaren.mobile.sdk.ui.ProgressView> progress;

    public OverlayParts(final Context context) {
        this.context = () -> context;
        final CropRectHolder bounds = new CropRectHolder();
        final Provider<OverlayRegion> boundsProvider = () -> bounds;
        final OverlayRenderer renderer = new RotationHelper();
        speaker = DoubleCheck.provider(AccessibilitySpeakerFactory.create(this.context))::get;
        final Provider<DrawableOverlay> text = TextViewForCanvasFactory.create(
                TextViewForCanvasMembersInjector.create(boundsProvider, () -> renderer), this.context)::get;
        frame = DocumentOverlayFrameViewFactory.create(
                DocumentOverlayFrameViewMembersInjector.create(speaker, boundsProvider), this.context, text)::get;
        final ResultView resultView = new ResultOverlayView(context);
        message = () -> resultView;
        final ImageCapturedView imageView = new ImageCapturedOverlayView(context);
        capturedImage = () -> imageView;
        final MessageView messageView = new MessageOverlayView(context);
        circleAnimation = () -> messageView;
        progress = ProgressViewFactory.create(MembersInjectors.<ProgressView>noOp(), this.context)::get;
    }

    /** A capture screen's overlay, injected with these parts. */
    public OverlayView overlayView() {
        return OverlayViewFactory.create(OverlayViewMembersInjector.create(frame, message, capturedImage, circleAnimation, speaker, progress), context).get();
    }
}
