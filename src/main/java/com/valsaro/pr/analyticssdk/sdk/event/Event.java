/*
 * Turns an event description into the record the SDK sends. The constructor parses the argument's
 * toString as a JSON object, splits off event_name and keeps the remaining keys as parameters. It
 * then stamps the record with the current page UUID from PageUUID, a fresh random event UUID and
 * the device time in epoch milliseconds.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;

import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Event {

    public String getEventName() {
        return eventName;
    }

    /**
     * Name of the event.
     */
    @SerializedName("event_name")
    private String eventName;


    /**
     * os time stamp of the event.
     */
    @SerializedName("os_timestamp")
    private String os_timestamp;


    /**
     * Session Id of the event.
     */
    @SerializedName("session_id")
    private String sessionId;


    /**
     * Page UUID of the event.
     */
    @SerializedName("page_uuid")
    private String pageUUID;


    /**
     * Parameters of the event.
     */
    @SerializedName("parameters")
    private JsonObject parameters;


    /**
     * Event UUID of the event.
     */
    @SerializedName("event_uuid")
    private String eventUUID;


    /**
     * Constructor for creating a new Event.
     */
    public Event(Object EventFactory) {
        String event = (EventFactory.toString());
        Object obj = null;
        try {
            // The text must be a JSON object; for an array or plain value the cast below throws
            // ClassCastException, which this catch does not cover.
            obj = new JSONTokener(event).nextValue();

            JSONObject jsonObject = (JSONObject) obj;
            // If event_name is missing, getString throws JSONException; the catch only prints it,
            // leaving eventName and parameters null while the UUIDs and timestamp are still set.
            this.eventName = jsonObject.getString("event_name");
            // Removing the name keeps it out of parameters: {"event_name":"tap","x":1} gives
            // eventName tap and parameters {"x":1}.
            jsonObject.remove("event_name");
            JsonObject jo = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
            // Input holding only event_name leaves parameters null, so Gson omits the key.
            if (jo.size()!=0) {
                this.parameters = jo;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UUID pageUUID = PageUUID.getInstance().getViewUUID();
        if (pageUUID != null) {
            this.pageUUID = pageUUID.toString();
        }
        this.eventUUID = UUID.randomUUID().toString();

        long timeMillis = Calendar.getInstance().getTimeInMillis();
        this.os_timestamp = String.valueOf(timeMillis);

    }

}
