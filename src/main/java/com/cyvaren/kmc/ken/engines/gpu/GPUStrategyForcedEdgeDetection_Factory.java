/*
 * Dagger factory that creates a forced edge-detection strategy from a provided holder and runs
 * member injection on it before handing it out.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GPUStrategyForcedEdgeDetection_Factory implements Factory<GPUStrategyForcedEdgeDetection> {
  private final MembersInjector<GPUStrategyForcedEdgeDetection> forcedMembersInjector;
  private final Provider<IGPUImageHolder> imageHolderProvider;

  public GPUStrategyForcedEdgeDetection_Factory(MembersInjector<GPUStrategyForcedEdgeDetection> gPUStrategyForcedEdgeDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // Enforced only when Java assertions are enabled.
    assert gPUStrategyForcedEdgeDetectionMembersInjector != null;
    this.forcedMembersInjector = gPUStrategyForcedEdgeDetectionMembersInjector;
    assert imageHolderProvider != null;
    this.imageHolderProvider = imageHolderProvider;
  }

  @Override
  public GPUStrategyForcedEdgeDetection get() {  
    // Constructor runs first, calling init on the holder, and member injection follows; every get
    // yields a separate instance.
    return MembersInjectors.injectMembers(forcedMembersInjector, new GPUStrategyForcedEdgeDetection(imageHolderProvider.get()));
  }

  public static Factory<GPUStrategyForcedEdgeDetection> create(MembersInjector<GPUStrategyForcedEdgeDetection> gPUStrategyForcedEdgeDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // Equivalent to calling the public constructor.
    return new GPUStrategyForcedEdgeDetection_Factory(gPUStrategyForcedEdgeDetectionMembersInjector, imageHolderProvider);
  }
}
