/*
 * Sets the injected EventBus field on an existing FocusRetryController. injectMembers passes to
 * injectBusField, which rejects a null target and assigns a fresh value from the bus provider. The
 * static injectBus does the same assignment from a provider passed in, without the null check.
 */
package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FocusRetryMembersInjector implements MembersInjector<FocusRetryController> {

    @Override
	public void injectMembers(final FocusRetryController instance) {
        injectBusField(instance);
    }

    private final Provider<EventBus> busProvider;

    public FocusRetryMembersInjector(final Provider<EventBus> _busProvider) {
        assert (_busProvider != null);
        this.busProvider = _busProvider;
    }

    /**
     * Creates a member injector for {@link FocusRetryController}.
     */
    public static MembersInjector<FocusRetryController> create(final Provider<EventBus> _busProvider) {
        return new FocusRetryMembersInjector(_busProvider);
    }

    public void injectBusField(final FocusRetryController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The controller already exists at this point, so this replaces the bus its constructor
        // stored.
        instance._bus = busProvider.get();
    }

    public static void injectBus(final FocusRetryController instance, final Provider<EventBus> _busProvider) {
        instance._bus = _busProvider.get();
    }

}
