/*
 * Supplies EnvironmentUtil instances through Dagger's Factory interface. get builds one with the
 * no-argument constructor and then runs the members injector on it, so the three injected fields
 * come from the injector's providers. create is the static way to build the factory.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EnvironmentUtil_Factory implements Factory<EnvironmentUtil> {
    private final MembersInjector<EnvironmentUtil> environmentUtilMembersInjector;

    public EnvironmentUtil_Factory(
        MembersInjector<EnvironmentUtil> environmentUtilMembersInjector) {
        // The assert is checked only when assertions are enabled in the JVM.
        assert environmentUtilMembersInjector != null;
        this.environmentUtilMembersInjector = environmentUtilMembersInjector;
    }

    @Override
    public EnvironmentUtil get() {
        return MembersInjectors.injectMembers(
            environmentUtilMembersInjector, new EnvironmentUtil());
    }

    public static Factory<EnvironmentUtil> create(
        MembersInjector<EnvironmentUtil> environmentUtilMembersInjector) {
        return new EnvironmentUtil_Factory(environmentUtilMembersInjector);
    }
}
