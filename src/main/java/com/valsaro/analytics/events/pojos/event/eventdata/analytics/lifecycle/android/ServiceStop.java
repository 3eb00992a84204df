package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleStopEvent;

/**
 * A service stopped, after duration milliseconds.
 */
public class ServiceStop extends LifecycleStopEvent {
}
