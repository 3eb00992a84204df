/*
 * Supplies EventRelay objects to Dagger, asking the bus provider for an EventBus each time get()
 * runs.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRelayFactory implements Factory<EventRelay> {
    private final Provider<EventBus> busProvider;

    public EventRelayFactory(Provider<EventBus> busProvider) {
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public EventRelay get() {
        // Every call builds a fresh relay around whatever bus the provider returns at that moment.
        return new EventRelay(busProvider.get());
    }

    public static Factory<EventRelay> create(Provider<EventBus> busProvider) {
        return new EventRelayFactory(busProvider);
    }
}
