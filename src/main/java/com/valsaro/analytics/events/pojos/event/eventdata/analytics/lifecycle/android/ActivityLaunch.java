package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleEvent;

/**
 * An activity was launched.
 */
public class ActivityLaunch extends LifecycleEvent {
}
