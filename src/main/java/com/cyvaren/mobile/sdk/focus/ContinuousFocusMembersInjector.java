/*
 * Sets the injected EventBus field on an existing ContinuousFocusController. injectMembers passes
 * to injectBusField, which rejects a null target and assigns a fresh value from the bus provider.
 * The static injectBus does the same assignment from a provider passed in, but without the null
 * check.
 */
package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContinuousFocusMembersInjector implements MembersInjector<ContinuousFocusController> {

    @Override
	public void injectMembers(final ContinuousFocusController instance) {
        injectBusField(instance);
    }

    private final Provider<EventBus> busProvider;

    public ContinuousFocusMembersInjector(final Provider<EventBus> _busProvider) {
        assert (_busProvider != null);
        this.busProvider = _busProvider;
    }

    /**
     * Creates a member injector for {@link ContinuousFocusController}.
     */
    public static MembersInjector<ContinuousFocusController> create(final Provider<EventBus> _busProvider) {
        return new ContinuousFocusMembersInjector(_busProvider);
    }

    public void injectBusField(final ContinuousFocusController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This overwrites the bus the constructor stored, because the instance already exists when
        // its fields are injected.
        instance._bus = busProvider.get();
    }

    public static void injectBus(final ContinuousFocusController instance, final Provider<EventBus> _busProvider) {
        instance._bus = _busProvider.get();
    }

}
