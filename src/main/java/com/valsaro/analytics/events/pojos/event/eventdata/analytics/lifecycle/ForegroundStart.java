package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

/**
 * The app came to the foreground.
 */
public class ForegroundStart extends LifecycleEvent {
}
