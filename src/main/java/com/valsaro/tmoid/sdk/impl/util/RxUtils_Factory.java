/*
 * Dagger factory that creates a new RxUtils on each get call and runs the members injector on it
 * before returning it.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RxUtils_Factory implements Factory<RxUtils> {
    private final MembersInjector<RxUtils> rxUtilsMembersInjector;

    public RxUtils_Factory(MembersInjector<RxUtils> rxUtilsMembersInjector) {
        assert rxUtilsMembersInjector != null;
        this.rxUtilsMembersInjector = rxUtilsMembersInjector;
    }

    @Override
    public RxUtils get() {
        // The RxUtils constructor already calls the global component's inject on the new object.
        // After that, the members injector sets context from its provider.
        return MembersInjectors.injectMembers(rxUtilsMembersInjector, new RxUtils());
    }

    public static Factory<RxUtils> create(MembersInjector<RxUtils> rxUtilsMembersInjector) {
        return new RxUtils_Factory(rxUtilsMembersInjector);
    }
}
