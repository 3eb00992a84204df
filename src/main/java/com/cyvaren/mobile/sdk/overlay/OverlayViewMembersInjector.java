/*
 * Fills the six injected fields of an OverlayView, each from its own provider. injectMembers sets
 * them all in one pass after a null check, while the static inject methods each set a single field
 * from a given provider without that check.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.ProgressView;
import com.cyvaren.mobile.sdk.ui.ResultView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OverlayViewMembersInjector implements MembersInjector<OverlayView> {
  private final Provider<FrameOverlayView> documentOverlayFrameViewProvider;
  private final Provider<ResultView> captureMessagesFrameViewProvider;
  private final Provider<ImageCapturedView> capturedImageViewProvider;
  private final Provider<MessageView> circleAnimationViewProvider;
  private final Provider<MessageListener> talkbackHelperProvider;
  private final Provider<ProgressView> progressViewProvider;

  public OverlayViewMembersInjector(
      Provider<FrameOverlayView> documentOverlayFrameViewProvider, 
      Provider<ResultView> captureMessagesFrameViewProvider, 
      Provider<ImageCapturedView> capturedImageViewProvider, 
      Provider<MessageView> circleAnimationViewProvider, 
      Provider<MessageListener> talkbackHelperProvider, 
      Provider<ProgressView> progressViewProvider) {  
    // The asserts are active only with assertions enabled; a null provider otherwise shows up as a
    // NullPointerException on the first injectMembers.
    assert documentOverlayFrameViewProvider != null;
    this.documentOverlayFrameViewProvider = documentOverlayFrameViewProvider;
    assert captureMessagesFrameViewProvider != null;
    this.captureMessagesFrameViewProvider = captureMessagesFrameViewProvider;
    assert capturedImageViewProvider != null;
    this.capturedImageViewProvider = capturedImageViewProvider;
    assert circleAnimationViewProvider != null;
    this.circleAnimationViewProvider = circleAnimationViewProvider;
    assert talkbackHelperProvider != null;
    this.talkbackHelperProvider = talkbackHelperProvider;
    assert progressViewProvider != null;
    this.progressViewProvider = progressViewProvider;
  }

  /**
   * Takes the providers in constructor order and only forwards them.
   */
  public static MembersInjector<OverlayView> create(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider, 
      Provider<ResultView> _captureMessagesFrameViewProvider, 
      Provider<ImageCapturedView> _capturedImageViewProvider, 
      Provider<MessageView> _circleAnimationViewProvider, 
      Provider<MessageListener> _talkbackHelperProvider, 
      Provider<ProgressView> _progressViewProvider) {  
    return new OverlayViewMembersInjector(
        _documentOverlayFrameViewProvider, 
        _captureMessagesFrameViewProvider, 
        _capturedImageViewProvider, 
        _circleAnimationViewProvider, 
        _talkbackHelperProvider, 
        _progressViewProvider);
  }

  @Override
  public void injectMembers(OverlayView instance) {  
    // Checked before any provider runs, so a null target never triggers provider calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are asked in declaration order, one get each; a provider that throws leaves the
    // fields before it already set and the rest unchanged.
    instance._documentOverlayFrameView = documentOverlayFrameViewProvider.get();
    instance._captureMessagesFrameView = captureMessagesFrameViewProvider.get();
    instance._capturedImageView = capturedImageViewProvider.get();
    instance._circleAnimationView = circleAnimationViewProvider.get();
    instance.talkbackHelper = talkbackHelperProvider.get();
    // Fields are written directly, so they must not be private in OverlayView; DebugOverlayView
    // inherits these same six.
    instance.progressView = progressViewProvider.get();
  }

  /**
   * Each static inject method writes one field from one provider call, without the null check of
   * injectMembers, so a null instance throws NullPointerException at the assignment.
   */
  public static void injectDocumentOverlayFrameView(
      OverlayView instance, Provider<FrameOverlayView> documentOverlayFrameViewProvider) {
    instance._documentOverlayFrameView = documentOverlayFrameViewProvider.get();
  }

  public static void injectCaptureMessagesFrameView(
      OverlayView instance, Provider<ResultView> captureMessagesFrameViewProvider) {
    instance._captureMessagesFrameView = captureMessagesFrameViewProvider.get();
  }

  public static void injectCapturedImageView(
      OverlayView instance, Provider<ImageCapturedView> capturedImageViewProvider) {
    instance._capturedImageView = capturedImageViewProvider.get();
  }

  public static void injectCircleAnimationView(
      OverlayView instance, Provider<MessageView> circleAnimationViewProvider) {
    instance._circleAnimationView = circleAnimationViewProvider.get();
  }

  public static void injectTalkbackHelper(
      OverlayView instance, Provider<MessageListener> talkbackHelperProvider) {
    instance.talkbackHelper = talkbackHelperProvider.get();
  }

  /**
   * The fields are independent, so calling these single-field methods in any order gives the same
   * result as injectMembers when the providers return the same instances.
   */
  public static void injectProgressView(
      OverlayView instance, Provider<ProgressView> progressViewProvider) {
    instance.progressView = progressViewProvider.get();
  }
}
