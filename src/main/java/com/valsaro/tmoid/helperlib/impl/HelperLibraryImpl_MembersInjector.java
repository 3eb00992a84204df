/*
 * Fills the @Inject fields of HelperLibraryImpl from six dependency providers. A component builds
 * it through create with one provider per field, and injectMembers then copies one value from each
 * provider into the target's package-visible fields. Each static inject method sets just one field
 * from a provider passed in by the caller, without using the stored providers.
 */
package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DevLog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelperLibraryImpl_MembersInjector implements MembersInjector<HelperLibraryImpl> {
	/**
	 * Each provider is held for the life of the injector and queried again on every injectMembers
	 * call.
	 */
	private final Provider<DevLog> devLogProvider;
	private final Provider<ActionCreator> actionCreatorProvider;
	private final Provider<RemActionFactory> remActionFactoryProvider;
	private final Provider<Store<AppAction, State>> storeProvider;
	private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;
	private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

	public HelperLibraryImpl_MembersInjector(Provider<DevLog> devLogProvider,
			Provider<ActionCreator> actionCreatorProvider,
			Provider<RemActionFactory> remActionFactoryProvider,
			Provider<Store<AppAction, State>> storeProvider,
			Provider<AccessTokenSerializer> accessTokenSerializerProvider,
			Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
		// These asserts fire only when the JVM runs with assertions enabled; otherwise a null
		// provider is stored and fails later inside injectMembers.
		assert devLogProvider != null;
		this.devLogProvider = devLogProvider;
		assert actionCreatorProvider != null;
		this.actionCreatorProvider = actionCreatorProvider;
		assert remActionFactoryProvider != null;
		this.remActionFactoryProvider = remActionFactoryProvider;
		assert storeProvider != null;
		this.storeProvider = storeProvider;
		assert accessTokenSerializerProvider != null;
		this.accessTokenSerializerProvider = accessTokenSerializerProvider;
		assert iamAgentStateHolderProvider != null;
		this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
	}

	public static MembersInjector<HelperLibraryImpl> create(Provider<DevLog> devLogProvider,
			Provider<ActionCreator> actionCreatorProvider,
			Provider<RemActionFactory> remActionFactoryProvider,
			Provider<Store<AppAction, State>> storeProvider,
			Provider<AccessTokenSerializer> accessTokenSerializerProvider,
			Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
		// Plain factory that keeps the argument order of the constructor; swapping two providers
		// of the same generic type would not be caught at compile time.
		return new HelperLibraryImpl_MembersInjector(devLogProvider, actionCreatorProvider, remActionFactoryProvider, storeProvider, accessTokenSerializerProvider, iamAgentStateHolderProvider);
	}

	@Override
	public void injectMembers(HelperLibraryImpl instance) {
		// Rejects a null target explicitly, with a message, instead of failing on the first field
		// write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// All six fields are assigned here, in declaration order. HelperLibraryImpl's constructor
		// relies on this running before it touches any of them.
		instance.devLog = devLogProvider.get();
		instance.actionCreator = actionCreatorProvider.get();
		instance.remActionFactory = remActionFactoryProvider.get();
		instance.store = storeProvider.get();
		instance.accessTokenSerializer = accessTokenSerializerProvider.get();
		instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
	}

	/**
	 * Each of these helpers calls get on the provider passed in, so calling it twice may hand the
	 * instance a different object, depending on how that provider is scoped.
	 */
	public static void injectDevLog(HelperLibraryImpl instance, Provider<DevLog> devLogProvider) {
		instance.devLog = devLogProvider.get();
	}

	public static void injectActionCreator(HelperLibraryImpl instance, Provider<ActionCreator> actionCreatorProvider) {
		instance.actionCreator = actionCreatorProvider.get();
	}

	public static void injectRemActionFactory(HelperLibraryImpl instance, Provider<RemActionFactory> remActionFactoryProvider) {
		instance.remActionFactory = remActionFactoryProvider.get();
	}

	public static void injectStore(HelperLibraryImpl instance, Provider<Store<AppAction, State>> storeProvider) {
		instance.store = storeProvider.get();
	}

	public static void injectAccessTokenSerializer(HelperLibraryImpl instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
		instance.accessTokenSerializer = accessTokenSerializerProvider.get();
	}

	public static void injectIamAgentStateHolder(HelperLibraryImpl instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
		instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
	}
}
