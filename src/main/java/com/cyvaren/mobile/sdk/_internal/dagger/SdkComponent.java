/*
 * Singleton Dagger component that exposes a logger and creates per-context subcomponents from a
 * CaptureModule.
 */
package com.cyvaren.mobile.sdk._internal.dagger;

import com.cyvaren.mobile.sdk._internal.utility.Logger2;
import com.cyvaren.mobile.sdk.injection.CaptureModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface SdkComponent {

    Logger2 getLogger();

    ISdkDaggerPerContextComponent createPerContextComponent(CaptureModule module);

}
