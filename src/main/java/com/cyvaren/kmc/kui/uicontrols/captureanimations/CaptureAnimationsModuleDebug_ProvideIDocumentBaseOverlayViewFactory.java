/*
 * Supplies the overlay view interface by asking its provider for a debug view on every get call
 * and passing that view through the module's provides method. The module instance and provider are
 * fixed at construction, and create is a static shortcut to the constructor. A null result from
 * the module raises a NullPointerException carrying the message shown.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CaptureAnimationsModuleDebug_ProvideIDocumentBaseOverlayViewFactory implements Factory<IDocumentBaseOverlayView> {
  private final CaptureAnimationsModuleDebug module;
  private final Provider<DocumentBaseOverlayViewDebug> objProvider;
  
  public CaptureAnimationsModuleDebug_ProvideIDocumentBaseOverlayViewFactory(
      CaptureAnimationsModuleDebug module, Provider<DocumentBaseOverlayViewDebug> objProvider) {  
    // These null checks run only when Java assertions are enabled for the JVM.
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
      CaptureAnimationsModuleDebug module, Provider<DocumentBaseOverlayViewDebug> objProvider) {  
    return new CaptureAnimationsModuleDebug_ProvideIDocumentBaseOverlayViewFactory(module, objProvider);
  }
}
