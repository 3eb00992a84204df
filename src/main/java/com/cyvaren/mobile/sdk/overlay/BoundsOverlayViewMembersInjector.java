/*
 * Dagger members injector that fills BoundsOverlayView's package-private bus field from a
 * provider, either through the MembersInjector interface or the static injectBus helper.
 */
package com.cyvaren.mobile.sdk.overlay;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoundsOverlayViewMembersInjector implements MembersInjector<BoundsOverlayView> {
    private final Provider<EventBus> busProvider;

    public BoundsOverlayViewMembersInjector(Provider<EventBus> busProvider) {
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public static MembersInjector<BoundsOverlayView> create(Provider<EventBus> busProvider) {
        return new BoundsOverlayViewMembersInjector(busProvider);
    }

    @Override
    public void injectMembers(BoundsOverlayView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether views share one bus depends on how
        // the provider is bound.
        instance._bus = busProvider.get();
    }

    public static void injectBus(BoundsOverlayView instance, Provider<EventBus> busProvider) {
        instance._bus = busProvider.get();
    }
}
