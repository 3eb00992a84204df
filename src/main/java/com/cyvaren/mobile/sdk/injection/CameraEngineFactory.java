/*
 * Supplies a FocusHandle built by CaptureModule.provideCameraEngine from three dependencies, a
 * CameraSession, a CameraDevice and an IVideoResourceProvider, each pulled from its own provider
 * when get() runs. Nothing is cached between calls.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraEngineFactory implements Factory<FocusHandle> {
	
	private final CaptureModule module;
	
	private final Provider<CameraSession> sessionProvider;
	
	private final Provider<CameraDevice> cameraProvider;
	
	private final Provider<IVideoResourceProvider> videoResourceProvider;
	
	public CameraEngineFactory(final CaptureModule module,
							   final Provider<CameraSession> sessionProvider,
							   final Provider<CameraDevice> cameraProvider,
							   final Provider<IVideoResourceProvider> videoResourceProvider) {
		// Each assert checks one provider; with assertions off, a null provider is only detected
		// when get() dereferences it.
		assert module != null;
		this.module = module;
		assert sessionProvider != null;
		this.sessionProvider = sessionProvider;
		assert cameraProvider != null;
		this.cameraProvider = cameraProvider;
		assert videoResourceProvider != null;
		this.videoResourceProvider = videoResourceProvider;
	}
	
	@Override
	public FocusHandle get() {
		// Java evaluates arguments left to right, so the session provider is queried first, then
		// the camera provider, then the video resource provider; if one throws, the later ones are
		// not called.
		return Preconditions.checkNotNull(
				   module.provideCameraEngine(sessionProvider.get(), cameraProvider.get(), videoResourceProvider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<FocusHandle> create(final CaptureModule module,
			final Provider<CameraSession> sessionProvider,
			final Provider<CameraDevice> cameraProvider,
			final Provider<IVideoResourceProvider> videoResourceProvider) {
		return new CameraEngineFactory(module, sessionProvider, cameraProvider, videoResourceProvider);
	}
	
	
}
