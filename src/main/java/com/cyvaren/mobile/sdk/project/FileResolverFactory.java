/*
 * Dagger factory that builds a new FileResolver on every get, taking a fresh
 * ProjectProviderProvider from the injected Provider each time.
 */
package com.cyvaren.mobile.sdk.project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileResolverFactory implements Factory<FileResolver> {
	private final Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider;
	
	public FileResolverFactory(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		// This check runs only when assertions are enabled; otherwise a null Provider fails later,
		// inside newFileResolver.
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public FileResolver get() {
		return newFileResolver();
	}
	
	public FileResolver newFileResolver() {
		return new FileResolver(provider.get());
	}
	
	public static Factory<FileResolver> create(Provider<com.cyvaren.mobile.sdk.di.ProjectProviderProvider> provider) {
		return new FileResolverFactory(provider);
	}
}
