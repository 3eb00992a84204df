package com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

/**
 * A page came into view. Its page view reference says which.
 */
public class PageViewStart extends AnalyticsEventWithPage {
}
