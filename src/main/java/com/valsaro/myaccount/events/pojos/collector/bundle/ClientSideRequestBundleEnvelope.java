/*
 * Bundle envelope that adds a Gson-exposed list of client-side events to the inherited envelope
 * fields.
 */
package com.valsaro.myaccount.events.pojos.collector.bundle;

import com.google.gson.annotations.Expose;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;

import java.util.List;

public class ClientSideRequestBundleEnvelope extends RequestBundleEnvelope {

    /**
     * Starts null, and Gson omits null fields by default.
     */
    @Expose
    private List<ClientSideEvent> events = null;
}
