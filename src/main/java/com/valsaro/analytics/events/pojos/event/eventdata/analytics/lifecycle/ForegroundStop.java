package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

/**
 * The app went to the background, after duration milliseconds in front.
 */
public class ForegroundStop extends LifecycleStopEvent {
}
