/*
 * Fills the injectable fields of a DocumentBaseOverlayViewDebug from seven providers. The
 * constructor, or create(), stores one provider per dependency. injectMembers() then passes the
 * target and each provider to static helpers: six from OverlayViewMembersInjector and one from
 * DebugOverlayViewMembersInjector. The matching factory calls this injector right after the
 * constructor, so these fields are not yet set while the view's constructor runs.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.overlay.DebugOverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.overlay.OverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.ui.ResultView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.GuidanceView;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ProgressView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentBaseOverlayViewDebug_MembersInjector
    implements MembersInjector<DocumentBaseOverlayViewDebug> {
  private final Provider<FrameOverlayView> documentOverlayFrameViewProvider;

  private final Provider<ResultView> captureMessagesFrameViewProvider;

  private final Provider<ImageCapturedView> capturedImageViewProvider;

  private final Provider<MessageView> circleAnimationViewProvider;

  private final Provider<MessageListener> talkbackHelperProvider;

  private final Provider<ProgressView> progressViewProvider;

  private final Provider<GuidanceView> debugViewProvider;

  public DocumentBaseOverlayViewDebug_MembersInjector(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider,
      Provider<ResultView> _captureMessagesFrameViewProvider,
      Provider<ImageCapturedView> _capturedImageViewProvider,
      Provider<MessageView> _circleAnimationViewProvider,
      Provider<MessageListener> _talkbackHelperProvider,
      Provider<ProgressView> _progressViewProvider,
      Provider<GuidanceView> _debugViewProvider) {
    // These asserts check only when assertions are enabled. Without them a null provider is kept,
    // and it reaches the helpers only when injectMembers runs.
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
    assert _debugViewProvider != null;
    this.debugViewProvider = _debugViewProvider;
  }

  /**
   * Takes the same arguments as the constructor in the same order, so wiring code can obtain an
   * injector without calling new directly.
   */
  public static MembersInjector<DocumentBaseOverlayViewDebug> create(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider,
      Provider<ResultView> _captureMessagesFrameViewProvider,
      Provider<ImageCapturedView> _capturedImageViewProvider,
      Provider<MessageView> _circleAnimationViewProvider,
      Provider<MessageListener> _talkbackHelperProvider,
      Provider<ProgressView> _progressViewProvider,
      Provider<GuidanceView> _debugViewProvider) {
    return new DocumentBaseOverlayViewDebug_MembersInjector(
        _documentOverlayFrameViewProvider,
        _captureMessagesFrameViewProvider,
        _capturedImageViewProvider,
        _circleAnimationViewProvider,
        _talkbackHelperProvider,
        _progressViewProvider,
        _debugViewProvider);
  }

  @Override
  public void injectMembers(DocumentBaseOverlayViewDebug instance) {
    // A null target is rejected up front, before any helper call, so injection never runs partway
    // on a missing instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These six calls are the same sequence that DocumentBaseOverlayView_MembersInjector runs.
    // Only the final injectDebugView step is specific to this class.
    OverlayViewMembersInjector.injectDocumentOverlayFrameView(
        instance, documentOverlayFrameViewProvider);
    OverlayViewMembersInjector.injectCaptureMessagesFrameView(
        instance, captureMessagesFrameViewProvider);
    OverlayViewMembersInjector.injectCapturedImageView(
        instance, capturedImageViewProvider);
    OverlayViewMembersInjector.injectCircleAnimationView(
        instance, circleAnimationViewProvider);
    OverlayViewMembersInjector.injectTalkbackHelper(instance, talkbackHelperProvider);
    OverlayViewMembersInjector.injectProgressView(instance, progressViewProvider);
    // The GuidanceView provider is the one dependency the plain injector lacks. It is applied
    // last, after every shared field has been set.
    DebugOverlayViewMembersInjector.injectDebugView(instance, debugViewProvider);
  }
}
