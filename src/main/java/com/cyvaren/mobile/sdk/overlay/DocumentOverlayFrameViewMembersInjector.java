/*
 * Fills the talkbackHelper and boundsHolder fields of a DocumentOverlayFrameView after it has been
 * constructed. Values come from a MessageListener provider and an OverlayRegion provider.
 * injectMembers sets both fields at once, while the two static helpers each set one field. The
 * fields are written directly, so the view must expose them to this package.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentOverlayFrameViewMembersInjector implements MembersInjector<DocumentOverlayFrameView> {
  private final Provider<MessageListener> talkbackHelperProvider;
  private final Provider<OverlayRegion> boundsHolderProvider;

  public DocumentOverlayFrameViewMembersInjector(
      Provider<MessageListener> _talkbackHelperProvider, Provider<OverlayRegion> _boundsHolderProvider) {
    assert _talkbackHelperProvider != null;
    this.talkbackHelperProvider = _talkbackHelperProvider;
    assert _boundsHolderProvider != null;
    this.boundsHolderProvider = _boundsHolderProvider;
  }

  public static MembersInjector<DocumentOverlayFrameView> create(
      Provider<MessageListener> _talkbackHelperProvider, Provider<OverlayRegion> _boundsHolderProvider) {
    return new DocumentOverlayFrameViewMembersInjector(_talkbackHelperProvider, _boundsHolderProvider);
  }

  @Override
  public void injectMembers(DocumentOverlayFrameView instance) {
    // Rejects a null target with an explicit message before touching any field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the providers afresh, so each view receives whatever instance
    // the provider's scope hands out.
    instance.talkbackHelper = talkbackHelperProvider.get();
    instance.boundsHolder = boundsHolderProvider.get();
  }

  /**
   * Unlike injectMembers, this helper has no null check, so a null instance fails with a plain
   * NullPointerException at the field write.
   */
  public static void injectTalkbackHelper(
      DocumentOverlayFrameView instance, Provider<MessageListener> talkbackHelperProvider) {
    instance.talkbackHelper = talkbackHelperProvider.get();
  }

  public static void injectBoundsHolder(
      DocumentOverlayFrameView instance, Provider<OverlayRegion> boundsHolderProvider) {
    instance.boundsHolder = boundsHolderProvider.get();
  }
}
