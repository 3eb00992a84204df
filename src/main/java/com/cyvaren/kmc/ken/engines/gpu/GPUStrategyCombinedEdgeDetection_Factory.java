/*
 * Dagger factory that creates a combined edge-detection strategy with a holder from its provider,
 * then runs the members injector on it before returning it.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GPUStrategyCombinedEdgeDetection_Factory implements Factory<GPUStrategyCombinedEdgeDetection> {
  private final MembersInjector<GPUStrategyCombinedEdgeDetection> combinedMembersInjector;
  private final Provider<IGPUImageHolder> imageHolderProvider;

  public GPUStrategyCombinedEdgeDetection_Factory(MembersInjector<GPUStrategyCombinedEdgeDetection> gPUStrategyCombinedEdgeDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // Both null checks run only when Java assertions are enabled.
    assert gPUStrategyCombinedEdgeDetectionMembersInjector != null;
    this.combinedMembersInjector = gPUStrategyCombinedEdgeDetectionMembersInjector;
    assert imageHolderProvider != null;
    this.imageHolderProvider = imageHolderProvider;
  }

  @Override
  public GPUStrategyCombinedEdgeDetection get() {  
    // Each get builds a new strategy, whose constructor initialises the holder before member
    // injection happens.
    return MembersInjectors.injectMembers(combinedMembersInjector, new GPUStrategyCombinedEdgeDetection(imageHolderProvider.get()));
  }

  public static Factory<GPUStrategyCombinedEdgeDetection> create(MembersInjector<GPUStrategyCombinedEdgeDetection> gPUStrategyCombinedEdgeDetectionMembersInjector, Provider<IGPUImageHolder> imageHolderProvider) {  
    // Static entry point equivalent to calling the constructor directly.
    return new GPUStrategyCombinedEdgeDetection_Factory(gPUStrategyCombinedEdgeDetectionMembersInjector, imageHolderProvider);
  }
}
