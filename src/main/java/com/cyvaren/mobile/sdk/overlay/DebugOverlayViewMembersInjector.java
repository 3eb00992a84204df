/*
 * Fills the injected fields of a DebugOverlayView from seven providers: the six fields that
 * OverlayViewMembersInjector also sets, plus the debug GuidanceView. create only wraps the
 * constructor, injectMembers sets every field in one pass, and injectDebugView sets the debug
 * field alone.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.GuidanceView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.ProgressView;
import com.cyvaren.mobile.sdk.ui.ResultView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugOverlayViewMembersInjector implements MembersInjector<DebugOverlayView> {
  private final Provider<FrameOverlayView> documentOverlayFrameViewProvider;
  private final Provider<ResultView> captureMessagesFrameViewProvider;
  private final Provider<ImageCapturedView> capturedImageViewProvider;
  private final Provider<MessageView> circleAnimationViewProvider;
  private final Provider<MessageListener> talkbackHelperProvider;
  private final Provider<ProgressView> progressViewProvider;
  private final Provider<GuidanceView> debugViewProvider;

  public DebugOverlayViewMembersInjector(
      Provider<FrameOverlayView> documentOverlayFrameViewProvider, 
      Provider<ResultView> captureMessagesFrameViewProvider, 
      Provider<ImageCapturedView> capturedImageViewProvider, 
      Provider<MessageView> circleAnimationViewProvider, 
      Provider<MessageListener> talkbackHelperProvider, 
      Provider<ProgressView> progressViewProvider, 
      Provider<GuidanceView> debugViewProvider) {  
    // The asserts check the providers only when assertions are enabled; without them a null
    // provider fails later, on the first injectMembers.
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
    assert debugViewProvider != null;
    this.debugViewProvider = debugViewProvider;
  }

  /**
   * Adds no checks beyond the constructor's asserts.
   */
  public static MembersInjector<DebugOverlayView> create(
      Provider<FrameOverlayView> _documentOverlayFrameViewProvider, 
      Provider<ResultView> _captureMessagesFrameViewProvider, 
      Provider<ImageCapturedView> _capturedImageViewProvider, 
      Provider<MessageView> _circleAnimationViewProvider, 
      Provider<MessageListener> _talkbackHelperProvider, 
      Provider<ProgressView> _progressViewProvider, 
      Provider<GuidanceView> _debugViewProvider) {  
    return new DebugOverlayViewMembersInjector(
        _documentOverlayFrameViewProvider, 
        _captureMessagesFrameViewProvider, 
        _capturedImageViewProvider, 
        _circleAnimationViewProvider, 
        _talkbackHelperProvider, 
        _progressViewProvider, 
        _debugViewProvider);
  }

  @Override
  public void injectMembers(DebugOverlayView instance) {  
    // A null target is rejected before any provider is asked for an instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, so whether two overlays share a view depends on
    // how that provider is scoped. Direct field writes need these fields to be non-private.
    instance._documentOverlayFrameView = documentOverlayFrameViewProvider.get();
    instance._captureMessagesFrameView = captureMessagesFrameViewProvider.get();
    instance._capturedImageView = capturedImageViewProvider.get();
    instance._circleAnimationView = circleAnimationViewProvider.get();
    instance.talkbackHelper = talkbackHelperProvider.get();
    instance.progressView = progressViewProvider.get();
    // debugView is written last; DebugOverlayView null-checks it on attach and detach, but its
    // forwarding methods use it directly.
    instance.debugView = debugViewProvider.get();
  }

  /**
   * Sets only debugView and leaves the six inherited fields as they are; it has no null check, so
   * a null instance throws NullPointerException on the write itself.
   */
  public static void injectDebugView(
      DebugOverlayView instance, Provider<GuidanceView> debugViewProvider) {
    instance.debugView = debugViewProvider.get();
  }
}
