/*
 * Fills the injectable fields of an existing AutoFocusController. injectMembers passes to
 * injectFields, which reads a fresh value from each of its two providers and assigns _bus and
 * focusAreasManager. The static injectBus and injectFocusAreasManager each set one field from a
 * provider passed in, so callers can inject fields singly without an instance of this class.
 */
package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoFocusMembersInjector implements MembersInjector<AutoFocusController> {

    @Override
	public void injectMembers(final AutoFocusController instance) {
        injectFields(instance);
    }

    private final Provider<EventBus> busProvider;

    private final Provider<CameraController> focusAreasManagerProvider;

    public AutoFocusMembersInjector(final Provider<EventBus> _busProvider, final Provider<CameraController> _focusAreasManagerProvider) {
        assert (_busProvider != null);
        this.busProvider = _busProvider;
        assert (_focusAreasManagerProvider != null);
        this.focusAreasManagerProvider = _focusAreasManagerProvider;
    }

    /**
     * Creates a member injector for {@link AutoFocusController}.
     */
    public static MembersInjector<AutoFocusController> create(final Provider<EventBus> _busProvider, final Provider<CameraController> _focusAreasManagerProvider) {
        return new AutoFocusMembersInjector(_busProvider, _focusAreasManagerProvider);
    }

    public void injectFields(final AutoFocusController instance) {
        // A null target fails at once with a NullPointerException, before either provider is
        // queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance._bus = busProvider.get();
        instance.focusAreasManager = focusAreasManagerProvider.get();
    }

    /**
     * Unlike injectFields, the static setters have no null check, so a null instance fails with a
     * NullPointerException at the assignment itself.
     */
    public static void injectBus(final AutoFocusController instance, final Provider<EventBus> _busProvider) {
        instance._bus = _busProvider.get();
    }

    public static void injectFocusAreasManager(final AutoFocusController instance, final Provider<CameraController> _focusAreasManagerProvider) {
        instance.focusAreasManager = _focusAreasManagerProvider.get();
    }

}
