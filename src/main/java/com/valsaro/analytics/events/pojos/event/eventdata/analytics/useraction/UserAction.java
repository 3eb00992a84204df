package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;

/**
 * An action the user took that is not tied to a page element, such as a menu selection.
 */
public class UserAction extends AnalyticsEvent {
}
