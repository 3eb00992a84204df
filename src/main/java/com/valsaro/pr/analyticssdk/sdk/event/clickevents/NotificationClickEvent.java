/*
 * Builds a notification-click analytics event from a required title and an optional body,
 * destination, parameter list and component id. It then either hands the event to
 * EventRestructuring or returns it as JSON. The builder gathers the values, the private
 * constructor copies them into the inherited notification fields and the local componentId, and
 * toJson serializes the whole object with Gson.
 */
package com.valsaro.pr.analyticssdk.sdk.event.clickevents;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.NotificationClick;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.List;

public class NotificationClickEvent extends NotificationClick {

    /**
     * Component id tagged by the caller. Gson writes it next to the inherited notification fields
     * and leaves it out when it is null.
     */
    private String componentId;

    private NotificationClickEvent(Builder builder) {
        setNotificationTitle(builder.notificationTitle);
        setNotificationBody(builder.notificationBody);
        setNotificationDestination(builder.notificationDestination);
        setNotificationData(builder.eventParameterList);
        componentId = builder.componentId;
    }

    /**
     * Converts in two steps: Gson turns this object's fields, inherited ones included, into text,
     * and the parser turns that text back into a JsonObject. The cast holds because a plain object
     * always serializes to a JSON object.
     */
    public JsonObject toJson() {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(json);
    }

    public static class Builder {
        private String componentId;
        private String notificationTitle;
        private String notificationBody;
        private String notificationDestination;
        private List<Object> eventParameterList;

        public Builder(String notificationTitle) {
            this.notificationTitle = notificationTitle;
        }

        public Builder notificationBody(String notificationBody) {
            this.notificationBody = notificationBody;
            return this;
        }

        public Builder notificationDestination(String notificationDestination) {
            this.notificationDestination = notificationDestination;
            return this;
        }

        public Builder notificationEventParameterList(List<Object> eventParameterList) {
            this.eventParameterList = eventParameterList;
            return this;
        }

        public Builder componentId(String componentId) {
            this.componentId = componentId;
            return this;
        }

        /**
         * Returns nothing and sends the event only to EventRestructuring. Each call constructs a
         * fresh event, so calling it twice reports twice.
         */
        public void build() {
            EventRestructuring.getInstance().notificationClickEvent(new NotificationClickEvent(this));
        }

        /**
         * Builds a separate event from the same values and returns its JSON without passing it to
         * EventRestructuring.
         */
        public JsonObject returnJsonObject() {
            return new NotificationClickEvent(this).toJson();
        }

    }
}
