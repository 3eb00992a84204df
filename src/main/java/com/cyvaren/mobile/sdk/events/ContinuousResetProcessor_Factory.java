/*
 * Dagger factory that builds a new ContinuousResetProcessor on each get. Building one registers it
 * on the EventBus read from the provider.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContinuousResetProcessor_Factory implements Factory<ContinuousResetProcessor>
{
    @Override
    public ContinuousResetProcessor get()
    {
        return newContinuousResetProcessor();
    }

    private final Provider<EventBus> busProvider;

    public ContinuousResetProcessor_Factory(Provider<EventBus> busProvider)
    {
        // The null check runs only when assertions are enabled.
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public ContinuousResetProcessor newContinuousResetProcessor()
    {
        // The bus is read from the provider once per build and used only to register the new
        // processor; the processor keeps no reference to it.
        return new ContinuousResetProcessor(busProvider.get());
    }

    public static Factory<ContinuousResetProcessor> create(Provider<EventBus> busProvider)
    {
        return new ContinuousResetProcessor_Factory(busProvider);
    }
}
