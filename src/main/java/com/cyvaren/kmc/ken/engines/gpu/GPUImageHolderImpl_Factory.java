/*
 * Dagger factory that builds a new GPUImageHolderImpl from the Context supplied by its provider on
 * each get call.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GPUImageHolderImpl_Factory implements Factory<GPUImageHolderImpl> {
  private final Provider<Context> contextProvider;

  public GPUImageHolderImpl_Factory(Provider<Context> contextProvider) {  
    // Checked only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GPUImageHolderImpl get() {  
    // No caching: two calls give two separate holders.
    return new GPUImageHolderImpl(contextProvider.get());
  }

  public static Factory<GPUImageHolderImpl> create(Provider<Context> contextProvider) {  
    return new GPUImageHolderImpl_Factory(contextProvider);
  }
}
