package com.cyvaren.mobile.sdk._internal.dagger;

/**
 * The activity of a per-context graph is being destroyed; its objects release what they hold.
 */
public class DestroyEvent {
}
