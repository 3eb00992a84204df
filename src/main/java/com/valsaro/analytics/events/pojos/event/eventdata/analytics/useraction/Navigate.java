/*
 * Records a navigation from a page to a destination string. Because no SerializedName is given,
 * Gson writes it under the plain key destination.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

public class Navigate extends AnalyticsEventWithPage {

    @Expose
    private String destination;

    public Navigate withDestination(String destination) {
        this.destination = destination;
        return this;
    }


}
