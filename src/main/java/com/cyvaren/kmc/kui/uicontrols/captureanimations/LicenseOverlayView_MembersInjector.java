/*
 * Fills a LicenseOverlayView's six overlay fields: frame view, result view, captured-image view,
 * message view, message listener and progress view. The constructor stores the providers.
 * injectMembers then passes each provider to the matching static helper in
 * OverlayViewMembersInjector, which does the actual field writes. The injector can only run on a
 * view that has already been built, which is the order LicenseOverlayView_Factory.get follows.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk.overlay.OverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.ProgressView;
import com.cyvaren.mobile.sdk.ui.ResultView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicenseOverlayView_MembersInjector implements MembersInjector<LicenseOverlayView> {
  private final Provider<FrameOverlayView> documentOverlayFrameViewProvider;

  private final Provider<ResultView> captureMessagesFrameViewProvider;

  private final Provider<ImageCapturedView> capturedImageViewProvider;

  private final Provider<MessageView> circleAnimationViewProvider;

  private final Provider<MessageListener> talkbackHelperProvider;

  private final Provider<ProgressView> progressViewProvider;

  /**
   * The asserts only run when assertions are enabled; with them off, a null provider is kept and
   * fails only once a helper uses it.
   */
  public LicenseOverlayView_MembersInjector(Provider<FrameOverlayView> _documentOverlayFrameViewProvider, Provider<ResultView> _captureMessagesFrameViewProvider, Provider<ImageCapturedView> _capturedImageViewProvider, Provider<MessageView> _circleAnimationViewProvider, Provider<MessageListener> _talkbackHelperProvider, Provider<ProgressView> _progressViewProvider) {  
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

  public static MembersInjector<LicenseOverlayView> create(Provider<FrameOverlayView> _documentOverlayFrameViewProvider, Provider<ResultView> _captureMessagesFrameViewProvider, Provider<ImageCapturedView> _capturedImageViewProvider, Provider<MessageView> _circleAnimationViewProvider, Provider<MessageListener> _talkbackHelperProvider, Provider<ProgressView> _progressViewProvider) {  
      return new LicenseOverlayView_MembersInjector(_documentOverlayFrameViewProvider, _captureMessagesFrameViewProvider, _capturedImageViewProvider, _circleAnimationViewProvider, _talkbackHelperProvider, _progressViewProvider);
  }

  @Override
  public void injectMembers(LicenseOverlayView instance) {  
    // This rejects a null view before any of the six helpers is called, so no field is left
    // half-filled by a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself, not a resolved value, goes to the helper, so the lookup happens inside
    // OverlayViewMembersInjector.
    OverlayViewMembersInjector.injectDocumentOverlayFrameView(instance, this.documentOverlayFrameViewProvider);
    OverlayViewMembersInjector.injectCaptureMessagesFrameView(instance, this.captureMessagesFrameViewProvider);
    OverlayViewMembersInjector.injectCapturedImageView(instance, this.capturedImageViewProvider);
    // The provider named for a circle animation supplies a MessageView. The helper's parameter
    // type, not this field's name, decides which view field receives it.
    OverlayViewMembersInjector.injectCircleAnimationView(instance, this.circleAnimationViewProvider);
    // The MessageListener provider feeds the talkback helper slot. The same holds for the
    // ResultView provider, which is named for capture messages.
    OverlayViewMembersInjector.injectTalkbackHelper(instance, this.talkbackHelperProvider);
    OverlayViewMembersInjector.injectProgressView(instance, this.progressViewProvider);
  }
}
