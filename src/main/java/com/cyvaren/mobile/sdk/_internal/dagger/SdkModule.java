package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.Provides;

/**
 * The process-wide bindings: the event bus and the one image storage that the capture and review
 * screens share.
 */
@dagger.Module
public class SdkModule {
    private final Context context;

    public SdkModule(Context context) {
        this.context = context;
    }

    @Provides
    public EventBus provideEventBus(SafeEventBus bus) {
        return bus;
    }

    @Provides
    public IImageStorage getIImageStorage() {
        return Injector.getInjector(context).getImageStorage();
    }
}
