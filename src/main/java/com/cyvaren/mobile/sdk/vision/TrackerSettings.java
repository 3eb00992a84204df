package com.cyvaren.mobile.sdk.vision;

/**
 * Settings handed to a Tracker; each kind of tracking extends it.
 */
public class TrackerSettings {
}
