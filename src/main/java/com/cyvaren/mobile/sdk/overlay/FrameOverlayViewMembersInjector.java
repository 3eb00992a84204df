/*
 * Fills the bus field of an already constructed FrameOverlayView from an EventBus provider. The
 * instance method rejects a null view with a NullPointerException before asking the provider. The
 * static overload has no such check.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrameOverlayViewMembersInjector implements MembersInjector<FrameOverlayView> {
    private final Provider<EventBus> busProvider;

    @Override
    public void injectMembers(FrameOverlayView instance) {
        this.injectBus(instance);
    }

    public FrameOverlayViewMembersInjector(Provider<EventBus> busProvider) {
        assert busProvider != null;

        this.busProvider = busProvider;
    }

    public static MembersInjector<FrameOverlayView> create(Provider<EventBus> _busProvider) {
        return new FrameOverlayViewMembersInjector(_busProvider);
    }

    /**
     * Each call asks the provider again, so whether views share one bus depends on how the
     * provider is scoped.
     */
    public void injectBus(FrameOverlayView instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance._bus = this.busProvider.get();
        }
    }

    public static void injectBus(FrameOverlayView instance, Provider<EventBus> busProvider) {
        // No null check: a null instance fails with a NullPointerException when the field is set.
        instance._bus = busProvider.get();
    }
}
