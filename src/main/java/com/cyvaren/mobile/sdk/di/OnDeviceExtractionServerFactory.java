/*
 * Creates OnDeviceExtractionServer objects. Each get() constructs a new server with the
 * no-argument constructor and runs the stored MembersInjector on it before returning it. No server
 * is kept between calls, so every caller gets its own instance.
 */
package com.cyvaren.mobile.sdk.di;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OnDeviceExtractionServerFactory implements Factory<OnDeviceExtractionServer> {

    private final MembersInjector<OnDeviceExtractionServer> onDeviceExtractionServerMembersInjector;

    public OnDeviceExtractionServerFactory(MembersInjector<OnDeviceExtractionServer> onDeviceExtractionServerMembersInjector) {
        assert onDeviceExtractionServerMembersInjector != null;
        this.onDeviceExtractionServerMembersInjector = onDeviceExtractionServerMembersInjector;
    }

    @Override
    public OnDeviceExtractionServer get() {
        return newServer();
    }

    public OnDeviceExtractionServer newServer() {
        // Construction comes first and injection second. MembersInjectors.injectMembers returns
        // the same object once the injector has set its fields, so the caller receives a server
        // that is already filled.
        return MembersInjectors.injectMembers(onDeviceExtractionServerMembersInjector, new OnDeviceExtractionServer());
    }

    public static Factory<OnDeviceExtractionServer> create(MembersInjector<OnDeviceExtractionServer> onDeviceExtractionServerMembersInjector) {
        return new OnDeviceExtractionServerFactory(onDeviceExtractionServerMembersInjector);
    }
}
