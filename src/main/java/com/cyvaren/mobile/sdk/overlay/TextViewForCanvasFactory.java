/*
 * Dagger factory that constructs TextViewForCanvas from the provided Context and then fills its
 * boundsHolder and overlayRenderer through the members injector, returning a new instance on each
 * get().
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TextViewForCanvasFactory implements Factory<TextViewForCanvas> {
  private final MembersInjector<TextViewForCanvas> textViewForCanvasMembersInjector;
  private final Provider<Context> contextProvider;

  public TextViewForCanvasFactory(
      MembersInjector<TextViewForCanvas> textViewForCanvasMembersInjector,
      Provider<Context> contextProvider) {
    // Null providers are caught here only when assertions are enabled.
    assert textViewForCanvasMembersInjector != null;
    this.textViewForCanvasMembersInjector = textViewForCanvasMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextViewForCanvas get() {
    return createTextViewForCanvas();
  }

  public static Factory<TextViewForCanvas> create(
      MembersInjector<TextViewForCanvas> textViewForCanvasMembersInjector,
      Provider<Context> contextProvider) {
    return new TextViewForCanvasFactory(textViewForCanvasMembersInjector, contextProvider);
  }

  /**
   * Callers go through this or get() rather than the constructor, since setPosition and draw use
   * the renderer that only injection supplies.
   */
  public TextViewForCanvas createTextViewForCanvas() {
    // The constructor runs before injection, so boundsHolder and overlayRenderer are
    // still null inside it.
    return MembersInjectors.injectMembers(
        textViewForCanvasMembersInjector, new TextViewForCanvas(contextProvider.get()));
  }
}
