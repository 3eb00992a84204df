/*
 * Supplies CameraParameters by fetching a FocusHandle from its provider and passing it to
 * CaptureModule.provideCameraController on each get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraControllerFactory implements Factory<CameraParameters> {
	
	private final CaptureModule module;
	
	private final Provider<FocusHandle> provider;
	
	public CameraControllerFactory(final CaptureModule module, final Provider<FocusHandle> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CameraParameters get() {
		// The FocusHandle comes from provider.get() at call time, so whether the same handle is
		// reused depends on that provider, not on this factory; a null from the module raises
		// NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideCameraController(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CameraParameters> create(final CaptureModule module, final Provider<FocusHandle> provider) {
		return new CameraControllerFactory(module, provider);
	}
	
	
}
