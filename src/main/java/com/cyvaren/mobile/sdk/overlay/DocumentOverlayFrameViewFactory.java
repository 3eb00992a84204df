/*
 * Supplies new DocumentOverlayFrameView objects for dependency injection. Each newInstance call
 * takes a Context and a DrawableOverlay from their providers and passes them to the view's
 * constructor. It then hands the result to the members injector, which fills the view's injected
 * fields. get and the static create both route through this same path.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import com.cyvaren.mobile.sdk.ui.DrawableOverlay;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DocumentOverlayFrameViewFactory implements Factory<DocumentOverlayFrameView> {
  private final MembersInjector<DocumentOverlayFrameView> documentOverlayFrameViewMembersInjector;

  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this provider yields a DrawableOverlay, which is passed as the view's second
   * constructor argument.
   */
  private final Provider<DrawableOverlay> textViewForCanvasProvider;

  public DocumentOverlayFrameViewFactory(
      MembersInjector<DocumentOverlayFrameView> documentOverlayFrameViewMembersInjector,
      Provider<Context> contextProvider,
      Provider<DrawableOverlay> textViewForCanvasProvider) {    
    // The asserts only run when the JVM has assertions enabled, so a null provider may only fail
    // later, at its first get.
    assert documentOverlayFrameViewMembersInjector != null;
    this.documentOverlayFrameViewMembersInjector = documentOverlayFrameViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert textViewForCanvasProvider != null;
    this.textViewForCanvasProvider = textViewForCanvasProvider;
  }

  @Override
  public DocumentOverlayFrameView get() {
    return newInstance();
  }

  public DocumentOverlayFrameView newInstance() {
    // Both providers are queried on every call, so whether views share a Context or overlay
    // depends on how those providers are scoped.
    return MembersInjectors.injectMembers(
        documentOverlayFrameViewMembersInjector,
        new DocumentOverlayFrameView(contextProvider.get(), textViewForCanvasProvider.get()));
  }

  public static Factory<DocumentOverlayFrameView> create(
      MembersInjector<DocumentOverlayFrameView> documentOverlayFrameViewMembersInjector,
      Provider<Context> contextProvider,
      Provider<DrawableOverlay> textViewForCanvasProvider) {
    return new DocumentOverlayFrameViewFactory(
        documentOverlayFrameViewMembersInjector, contextProvider, textViewForCanvasProvider);
  }
}
