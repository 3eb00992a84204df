/*
 * Dagger factory that builds a new ImageSettings on every get, taking a fresh
 * ProjectProviderProvider from the injected Provider each time.
 */
package com.cyvaren.mobile.sdk.project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookupFactory implements Factory<ImageSettings> {
	private final Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider;
	
	public LookupFactory(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		// This check runs only when assertions are enabled; otherwise a null Provider fails later,
		// inside newImageSettings.
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public ImageSettings get() {
		return newImageSettings();
	}
	
	public ImageSettings newImageSettings() {
		return new ImageSettings(provider.get());
	}
	
	public static Factory<ImageSettings> create(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		return new LookupFactory(provider);
	}
}
