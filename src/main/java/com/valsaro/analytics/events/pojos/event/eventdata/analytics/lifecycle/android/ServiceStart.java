package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleEvent;

/**
 * A service started.
 */
public class ServiceStart extends LifecycleEvent {
}
