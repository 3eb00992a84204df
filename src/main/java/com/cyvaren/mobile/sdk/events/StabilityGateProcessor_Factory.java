/*
 * Dagger factory that builds a new StabilityGateProcessor on each get. Each build subscribes the
 * new processor to the EventBus read from the provider.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StabilityGateProcessor_Factory implements Factory<StabilityGateProcessor>
{
    @Override
    public StabilityGateProcessor get()
    {
        return newStabilityGateProcessor();
    }

    private final Provider<EventBus> busProvider;

    public StabilityGateProcessor_Factory(Provider<EventBus> busProvider)
    {
        // The null check runs only when assertions are enabled.
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public StabilityGateProcessor newStabilityGateProcessor()
    {
        // The bus is read once per build and used only for registration, because the processor
        // does not keep it.
        return new StabilityGateProcessor(busProvider.get());
    }

    public static Factory<StabilityGateProcessor> create(Provider<EventBus> busProvider)
    {
        return new StabilityGateProcessor_Factory(busProvider);
    }
}
