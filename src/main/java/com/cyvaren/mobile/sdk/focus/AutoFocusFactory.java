/*
 * Builds AutoFocusController objects for dependency injection: get hands off to createInstance,
 * which takes an EventBus from the bus provider for the constructor and then runs the members
 * injector on the new object before returning it.
 */
package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AutoFocusFactory implements Factory<AutoFocusController> {
    @Override
	public AutoFocusController get() {
        return createInstance();
    }

    private final MembersInjector<AutoFocusController> membersInjector;

    private final Provider<EventBus> busProvider;

    public AutoFocusFactory(final MembersInjector<AutoFocusController> autoMembersInjector, final Provider<EventBus> _busProvider) {
        assert (autoMembersInjector != null);
        this.membersInjector = autoMembersInjector;
        assert (_busProvider != null);
        this.busProvider = _busProvider;
    }

    public AutoFocusController createInstance() {
        // Field injection runs only after the constructor returns, so any field it assigns
        // replaces a value the constructor gave the same field.
        return MembersInjectors.injectMembers(membersInjector, new AutoFocusController(busProvider.get()));
    }

    /**
     * Creates a factory for {@link AutoFocusController}.
     */
    public static Factory<AutoFocusController> create(final MembersInjector<AutoFocusController> autoMembersInjector, final Provider<EventBus> _busProvider) {
        return new AutoFocusFactory(autoMembersInjector, _busProvider);
    }

}
