/*
 * Dagger factory that builds a new ReaderSettings on every get, taking a fresh
 * ProjectProviderProvider from the injected Provider each time.
 */
package com.cyvaren.mobile.sdk.project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistryFactory implements Factory<ReaderSettings> {
	private final Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider;
	
	public RegistryFactory(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		// This check runs only when assertions are enabled; otherwise a null Provider fails later,
		// inside newReaderSettings.
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public ReaderSettings get() {
		return newReaderSettings();
	}
	
	public ReaderSettings newReaderSettings() {
		return new ReaderSettings(provider.get());
	}
	
	public static Factory<ReaderSettings> create(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		return new RegistryFactory(provider);
	}
}
