/*
 * Dagger factory that builds a new PageDetectProcessor on each get, reading an EventBus and an
 * ImageProcessor2 from its providers. The processor registers on that bus in its constructor.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.location.ImageProcessor2;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageDetectProcessor_Factory implements Factory<PageDetectProcessor>
{
    @Override
    public PageDetectProcessor get()
    {
        return newPageDetectProcessor();
    }

    private final Provider<EventBus> busProvider;
    private final Provider<ImageProcessor2> detectorProvider;

    public PageDetectProcessor_Factory(Provider<EventBus> busProvider,
            Provider<ImageProcessor2> detectorProvider)
    {
        // These checks are asserts, so they run only when assertions are enabled.
        assert busProvider != null;
        this.busProvider = busProvider;
        assert detectorProvider != null;
        this.detectorProvider = detectorProvider;
    }

    public PageDetectProcessor newPageDetectProcessor()
    {
        // Both providers are read on every build, so each processor gets the bus and detector
        // those providers return at that time.
        return new PageDetectProcessor(busProvider.get(), detectorProvider.get());
    }

    public static Factory<PageDetectProcessor> create(Provider<EventBus> busProvider,
            Provider<ImageProcessor2> detectorProvider)
    {
        // Nothing is read from the providers until get is called.
        return new PageDetectProcessor_Factory(busProvider, detectorProvider);
    }
}
