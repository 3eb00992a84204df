/*
 * Creates GatedEventHandler objects for Dagger by fetching an EventBus from the provider on each
 * get().
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatedEventHandlerFactory implements Factory<GatedEventHandler> {
    private final Provider<EventBus> busProvider;

    public GatedEventHandlerFactory(Provider<EventBus> busProvider) {
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public GatedEventHandler get() {
        // The handler registers itself on the bus in its constructor, so each handler returned
        // here is already subscribed to MotionChanged events.
        return new GatedEventHandler(busProvider.get());
    }

    public static Factory<GatedEventHandler> create(Provider<EventBus> busProvider) {
        return new GatedEventHandlerFactory(busProvider);
    }
}
