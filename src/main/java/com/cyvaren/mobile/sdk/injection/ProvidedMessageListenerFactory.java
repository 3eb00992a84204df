/*
 * Supplies a MessageListener created by CaptureModule's provideMessageListener from an
 * AccessibilitySpeaker fetched from the provider on each call, with nothing stored in between.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.guidance.AccessibilitySpeaker;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedMessageListenerFactory implements Factory {
    private final CaptureModule module;
    /**
     * Source of the AccessibilitySpeaker passed to the module, asked once for each
     * getMessageListener() call.
     */
    private final Provider<AccessibilitySpeaker> provider;

    public ProvidedMessageListenerFactory(CaptureModule module, Provider<AccessibilitySpeaker> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getMessageListener();
    }

    public MessageListener getMessageListener() {
        // A null module result ends in a NullPointerException with the message below rather than a
        // null listener.
        return Preconditions.checkNotNull(
                module.provideMessageListener(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MessageListener> create(CaptureModule module, Provider<AccessibilitySpeaker> provider) {
        return new ProvidedMessageListenerFactory(module, provider);
    }
}
