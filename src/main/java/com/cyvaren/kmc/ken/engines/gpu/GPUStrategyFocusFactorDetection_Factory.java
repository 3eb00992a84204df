/*
 * Dagger factory that builds a focus-factor strategy around a holder from its provider and applies
 * the members injector before returning it.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GPUStrategyFocusFactorDetection_Factory implements Factory<GPUStrategyFocusFactorDetection> {
  private final MembersInjector<GPUStrategyFocusFactorDetection> focusMembersInjector;
  private final Provider<IGPUImageHolder> imageHolderProvider;

  public GPUStrategyFocusFactorDetection_Factory(MembersInjector<GPUStrategyFocusFactorDetection> gPUStrategyFocusFactorDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert gPUStrategyFocusFactorDetectionMembersInjector != null;
    this.focusMembersInjector = gPUStrategyFocusFactorDetectionMembersInjector;
    assert imageHolderProvider != null;
    this.imageHolderProvider = imageHolderProvider;
  }

  @Override
  public GPUStrategyFocusFactorDetection get() {  
    // A new strategy is made on each get, and its constructor calls init on the supplied holder
    // before the injector runs.
    return MembersInjectors.injectMembers(focusMembersInjector, new GPUStrategyFocusFactorDetection(imageHolderProvider.get()));
  }

  public static Factory<GPUStrategyFocusFactorDetection> create(MembersInjector<GPUStrategyFocusFactorDetection> gPUStrategyFocusFactorDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // Same result as using the constructor directly.
    return new GPUStrategyFocusFactorDetection_Factory(gPUStrategyFocusFactorDetectionMembersInjector, imageHolderProvider);
  }
}
