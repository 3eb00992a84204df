package com.valsaro.pr.eventcollector.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.typeadapters.UtcDateTypeAdapter;
import com.valsaro.myaccount.events.pojos.collector.bundle.ClientSideRequestBundleEnvelope;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.util.ArrayList;
import java.util.Date;

/**
 * Builds the envelope that carries a batch of stored events to the collector.
 */
public final class D3Signer {

    private D3Signer() {
    }

    /**
     * The envelope (client version and time, dates in UTC as AddEventJob writes them) with the
     * stored event JSON of each row, in order, under "events".
     */
    public static String createEnvelopeForEvents(ArrayList<EventReference> eventReferences) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new UtcDateTypeAdapter())
                .create();
        JsonObject envelope = gson.toJsonTree(new ClientSideRequestBundleEnvelope()
                .withClientVersion(ConnectionSdk.getAppVersionCode())
                .withTimestamp(new Date())).getAsJsonObject();
        JsonArray events = new JsonArray();
        JsonParser parser = new JsonParser();
        for (EventReference eventReference : eventReferences) {
            events.add(parser.parse(eventReference.jsonStr));
        }
        envelope.add("events", events);
        return gson.toJson(envelope);
    }
}
