/*
 * Dagger factory for FrameOverlayView. Each get() builds a new view from the provided Context and
 * then runs the members injector on it, so the bus field is set before the view is handed out. The
 * view's constructor alone leaves that field null.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FrameOverlayViewFactory implements Factory<FrameOverlayView> {
    private final MembersInjector<FrameOverlayView> membersInjector;
    private final Provider<Context> contextProvider;

    @Override
    public FrameOverlayView get() {
        return createInstance();
    }

    public FrameOverlayViewFactory(MembersInjector<FrameOverlayView> membersInjector, Provider<Context> contextProvider) {
        // Asserts run only when assertions are enabled.
        assert membersInjector != null;

        this.membersInjector = membersInjector;
        assert contextProvider != null;

        this.contextProvider = contextProvider;
    }

    public FrameOverlayView createInstance() {
        // Injection follows construction here; skipping it would leave the view's bus null and
        // make attaching it throw.
        return MembersInjectors.injectMembers(this.membersInjector, new FrameOverlayView(this.contextProvider.get()));
    }

    public static Factory<FrameOverlayView> create(MembersInjector<FrameOverlayView> imageCaptureFrameRendererMembersInjector, Provider<Context> ctxProvider) {
        return new FrameOverlayViewFactory(imageCaptureFrameRendererMembersInjector, ctxProvider);
    }
}
