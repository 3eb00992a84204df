/*
 * Fills the six injectable fields of a DocumentBaseOverlayView from providers held since
 * construction. injectMembers() rejects a null target, then passes the target and each provider to
 * a static helper in OverlayViewMembersInjector, one call per dependency.
 * DocumentBaseOverlayView_Factory runs this injector immediately after the constructor, so code in
 * the view's constructor cannot yet rely on these fields.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.overlay.OverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.ui.ResultView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ProgressView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentBaseOverlayView_MembersInjector
    implements MembersInjector<DocumentBaseOverlayView> {
  private final Provider<FrameOverlayView> documentOverlayFrameViewProvider;

  private final Provider<ResultView> captureMessagesFrameViewProvider;

  private final Provider<ImageCapturedView> capturedImageViewProvider;

  private final Provider<MessageView> circleAnimationViewProvider;

  private final Provider<MessageListener> talkbackHelperProvider;

  private final Provider<ProgressView> progressViewProvider;

  public DocumentBaseOverlayView_MembersInjector(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider,
      Provider<ResultView> _captureMessagesFrameViewProvider,
      Provider<ImageCapturedView> _capturedImageViewProvider,
      Provider<MessageView> _circleAnimationViewProvider,
      Provider<MessageListener> _talkbackHelperProvider,
      Provider<ProgressView> _progressViewProvider) {
    // The asserts only check when assertions are enabled. Otherwise a null provider is stored, and
    // it reaches the helper only at injectMembers time.
    assert _documentOverlayFrameViewProvider != null;
    this.documentOverlayFrameViewProvider = _documentOverlayFrameViewProvider;
    assert _captureMessagesFrameViewProvider != null;
    this.captureMessagesFrameViewProvider = _captureMessagesFrameViewProvider;
    assert _capturedImageViewProvider != null;
    this.capturedImageViewProvider = _capturedImageViewProvider;
    assert _circleAnimationViewProvider != null;
    this.circleAnimationViewProvider = _circleAnimationViewProvider;
    assert _talkbackHelperProvider != null;
    this.talkbackHelperProvider = _talkbackHelperProvider;
    assert _progressViewProvider != null;
    this.progressViewProvider = _progressViewProvider;
  }

  /**
   * Mirrors the constructor's parameter list and order exactly, so the two can be used
   * interchangeably.
   */
  public static MembersInjector<DocumentBaseOverlayView> create(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider,
      Provider<ResultView> _captureMessagesFrameViewProvider,
      Provider<ImageCapturedView> _capturedImageViewProvider,
      Provider<MessageView> _circleAnimationViewProvider,
      Provider<MessageListener> _talkbackHelperProvider,
      Provider<ProgressView> _progressViewProvider) {
    return new DocumentBaseOverlayView_MembersInjector(
        _documentOverlayFrameViewProvider,
        _captureMessagesFrameViewProvider,
        _capturedImageViewProvider,
        _circleAnimationViewProvider,
        _talkbackHelperProvider,
        _progressViewProvider);
  }

  @Override
  public void injectMembers(DocumentBaseOverlayView instance) {
    // Throws before any helper is called, so no field is set on a missing instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call hands over the provider itself rather than a value, which leaves it to the helper
    // to decide when get() is invoked.
    OverlayViewMembersInjector.injectDocumentOverlayFrameView(
        instance, documentOverlayFrameViewProvider);
    OverlayViewMembersInjector.injectCaptureMessagesFrameView(
        instance, captureMessagesFrameViewProvider);
    OverlayViewMembersInjector.injectCapturedImageView(
        instance, capturedImageViewProvider);
    OverlayViewMembersInjector.injectCircleAnimationView(
        instance, circleAnimationViewProvider);
    OverlayViewMembersInjector.injectTalkbackHelper(instance, talkbackHelperProvider);
    // The progress view comes last here. The debug variant runs this same sequence and then adds
    // its GuidanceView step after it.
    OverlayViewMembersInjector.injectProgressView(instance, progressViewProvider);
  }
}
