/*
 * Obtains a ListenerView from CaptureModule's provideListenerView, giving it a ReviewImageMenuView
 * taken from the provider at each call. No value is kept between calls.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.ReviewImageMenuView;
import com.cyvaren.mobile.sdk.ui.ListenerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedListenerViewFactory implements Factory {
    private final CaptureModule module;
    private final Provider<ReviewImageMenuView> provider;

    public ProvidedListenerViewFactory(CaptureModule module, Provider<ReviewImageMenuView> provider) {
        // Only enabled assertions check these arguments; otherwise a null reaches
        // getListenerView() and throws NullPointerException there.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getListenerView();
    }

    public ListenerView getListenerView() {
        // A null from the module is not allowed and raises NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideListenerView(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ListenerView> create(CaptureModule module, Provider<ReviewImageMenuView> provider) {
        return new ProvidedListenerViewFactory(module, provider);
    }
}
