package com.cyvaren.mobile.sdk._internal.dagger;

/**
 * The graph of one context (an activity), made from the SDK component with that context's
 * CaptureModule.
 */
public interface ISdkDaggerPerContextComponent {
}
