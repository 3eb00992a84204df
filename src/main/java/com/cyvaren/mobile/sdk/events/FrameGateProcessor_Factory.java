/*
 * Dagger factory that builds a new FrameGateProcessor on each get. The processor registers itself
 * on the EventBus read from the provider.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrameGateProcessor_Factory implements Factory<FrameGateProcessor>
{
    @Override
    public FrameGateProcessor get()
    {
        return newFrameGateProcessor();
    }

    private final Provider<EventBus> busProvider;

    public FrameGateProcessor_Factory(Provider<EventBus> busProvider)
    {
        // The null check runs only when assertions are enabled.
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public FrameGateProcessor newFrameGateProcessor()
    {
        // Each call reads the bus from the provider and builds a separate processor subscribed to
        // it.
        return new FrameGateProcessor(busProvider.get());
    }

    public static Factory<FrameGateProcessor> create(Provider<EventBus> busProvider)
    {
        return new FrameGateProcessor_Factory(busProvider);
    }
}
