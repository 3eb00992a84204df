package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.ui.OverlayRegion;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextViewForCanvasMembersInjector implements MembersInjector<TextViewForCanvas> {
  private final Provider<OverlayRegion> boundsHolderProvider;
  private final Provider<OverlayRenderer> locationOrientationKickerProvider;

  public TextViewForCanvasMembersInjector(
      Provider<OverlayRegion> boundsHolderProvider,
      Provider<OverlayRenderer> locationOrientationKickerProvider) {
    assert boundsHolderProvider != null;
    this.boundsHolderProvider = boundsHolderProvider;
    assert locationOrientationKickerProvider != null;
    this.locationOrientationKickerProvider = locationOrientationKickerProvider;
  }

  public static MembersInjector<TextViewForCanvas> create(
      Provider<OverlayRegion> boundsHolderProvider,
      Provider<OverlayRenderer> locationOrientationKickerProvider) {
    return new TextViewForCanvasMembersInjector(
        boundsHolderProvider, locationOrientationKickerProvider);
  }

  @Override
  public void injectMembers(TextViewForCanvas instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before setPosition is called, because setPosition uses both of them.
    instance.boundsHolder = boundsHolderProvider.get();
    instance.locationOrientationKicker = locationOrientationKickerProvider.get();
  }

  /**
   * Sets only boundsHolder. It has no null check, so a null instance fails on the field write.
   */
  public static void injectBoundsHolder(
      TextViewForCanvas instance, Provider<OverlayRegion> boundsHolderProvider) {
    instance.boundsHolder = boundsHolderProvider.get();
  }

  /**
   * Sets only locationOrientationKicker. It has no null check either.
   */
  public static void injectLocationOrientationKicker(
      TextViewForCanvas instance, Provider<OverlayRenderer> locationOrientationKickerProvider) {
    instance.locationOrientationKicker = locationOrientationKickerProvider.get();
  }
}
