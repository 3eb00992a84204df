/*
 * Supplies the overlay view interface on each get call by fetching a release view from the stored
 * provider and routing it through the module's provides method. The constructor only stores the
 * module and provider. If the module returns null, Preconditions throws a NullPointerException
 * with the given message.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CaptureAnimationsModuleRelease_ProvideIDocumentBaseOverlayViewFactory implements Factory<IDocumentBaseOverlayView> {
  private final CaptureAnimationsModuleRelease module;
  private final Provider<DocumentBaseOverlayView> objProvider;
  
  public CaptureAnimationsModuleRelease_ProvideIDocumentBaseOverlayViewFactory(
      CaptureAnimationsModuleRelease module, Provider<DocumentBaseOverlayView> objProvider) {  
    // Evaluated only when assertions are switched on, so null arguments otherwise pass through.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IDocumentBaseOverlayView get() {  
    return Preconditions.checkNotNull(
        module.provideIDocumentBaseOverlayView(objProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
      
  }

  public static Factory<IDocumentBaseOverlayView> create(
      CaptureAnimationsModuleRelease module, Provider<DocumentBaseOverlayView> objProvider) {  
    return new CaptureAnimationsModuleRelease_ProvideIDocumentBaseOverlayViewFactory(module, objProvider);
  }
}
