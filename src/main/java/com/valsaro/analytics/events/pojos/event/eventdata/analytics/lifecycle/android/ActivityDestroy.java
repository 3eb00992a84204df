package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleStopEvent;

/**
 * An activity was destroyed, after duration milliseconds.
 */
public class ActivityDestroy extends LifecycleStopEvent {
}
