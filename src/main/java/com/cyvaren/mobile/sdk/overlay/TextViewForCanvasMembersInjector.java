/*
 * Dagger members injector for TextViewForCanvas that holds one provider per injected field and
 * writes the package-private boundsHolder and overlayRenderer fields directly. injectMembers
 * rejects a null instance and sets both fields, while the two static helpers each set a single
 * field from a given provider.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.ui.OverlayRegion;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextViewForCanvasMembersInjector implements MembersInjector<TextViewForCanvas> {
  private final Provider<OverlayRegion> boundsHolderProvider;
  private final Provider<OverlayRenderer> overlayRendererProvider;

  public TextViewForCanvasMembersInjector(
      Provider<OverlayRegion> boundsHolderProvider,
      Provider<OverlayRenderer> overlayRendererProvider) {
    // Both asserts act only when assertions are enabled.
    assert boundsHolderProvider != null;
    this.boundsHolderProvider = boundsHolderProvider;
    assert overlayRendererProvider != null;
    this.overlayRendererProvider = overlayRendererProvider;
  }

  public static MembersInjector<TextViewForCanvas> create(
      Provider<OverlayRegion> boundsHolderProvider,
      Provider<OverlayRenderer> overlayRendererProvider) {
    return new TextViewForCanvasMembersInjector(
        boundsHolderProvider, overlayRendererProvider);
  }

  @Override
  public void injectMembers(TextViewForCanvas instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked again per injected instance, so whether instances share one region or
    // renderer depends on how the providers are bound.
    instance.boundsHolder = boundsHolderProvider.get();
    instance.overlayRenderer = overlayRendererProvider.get();
  }

  public static void injectBoundsHolder(
      TextViewForCanvas instance, Provider<OverlayRegion> boundsHolderProvider) {
    // Sets only boundsHolder, leaving overlayRenderer as it was.
    instance.boundsHolder = boundsHolderProvider.get();
  }

  /**
   * Sets only overlayRenderer. It has no null check either.
   */
  public static void injectOverlayRenderer(
      TextViewForCanvas instance, Provider<OverlayRenderer> overlayRendererProvider) {
    instance.overlayRenderer = overlayRendererProvider.get();
  }
}
