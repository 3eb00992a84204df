/*
 * Dagger factory that builds a new CaptureProcessor on each get. Building one also registers it on
 * the EventBus it is given.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureProcessor_Factory implements Factory<CaptureProcessor>
{
    @Override
    public CaptureProcessor get()
    {
        return newCaptureProcessor();
    }

    private final Provider<EventBus> busProvider;

    public CaptureProcessor_Factory(Provider<EventBus> busProvider)
    {
        // This runs only when assertions are enabled.
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public CaptureProcessor newCaptureProcessor()
    {
        // Each build reads the bus from the provider and registers the new processor on it.
        return new CaptureProcessor(busProvider.get());
    }

    public static Factory<CaptureProcessor> create(Provider<EventBus> busProvider)
    {
        return new CaptureProcessor_Factory(busProvider);
    }
}
