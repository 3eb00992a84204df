/*
 * Dagger factory that supplies RemActionFactory instances. get() constructs a new one and then
 * runs the members injector on it, which sets networkTimeUtil from its provider. create() is the
 * static entry point that wraps the injector.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RemActionFactory_Factory implements Factory<RemActionFactory> {

    private final MembersInjector<RemActionFactory> remActionFactoryMembersInjector;

    public RemActionFactory_Factory(MembersInjector<RemActionFactory> remActionFactoryMembersInjector) {
        // This assert checks only when the JVM runs with assertions enabled.
        assert remActionFactoryMembersInjector != null;
        this.remActionFactoryMembersInjector = remActionFactoryMembersInjector;
    }

    @Override
    public RemActionFactory get() {
        return MembersInjectors.injectMembers(remActionFactoryMembersInjector, new RemActionFactory());
    }

    public static Factory<RemActionFactory> create(MembersInjector<RemActionFactory> remActionFactoryMembersInjector) {
        return new RemActionFactory_Factory(remActionFactoryMembersInjector);
    }
}
