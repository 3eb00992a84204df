/*
 * Holds the content of a clicked notification: its title, body, destination and a free-form data
 * list. It is a session-aware event built on EventDataWithSession rather than on the analytics
 * base classes. Unlike the other event classes, each field here has a getter, a void setter and a
 * chaining with-method. The setter and the with-method for a field write the same field, so either
 * can be used.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

import java.util.List;

public class NotificationClick extends EventDataWithSession {

    @SerializedName("notification_title")
    @Expose
    private String notificationTitle;
    @SerializedName("notification_body")
    @Expose
    private String notificationBody;
    @SerializedName("notification_destination")
    @Expose
    private String notificationDestination;
    /**
     * Elements are typed as Object, so Gson writes each one by its runtime type. When read back
     * from JSON they come out in Gson's generic forms (maps, lists, strings, doubles, booleans),
     * not as their original classes.
     */
    @SerializedName("notification_data")
    @Expose
    private List<Object> notificationData = null;

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public NotificationClick withNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public NotificationClick withNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
        return this;
    }

    public String getNotificationDestination() {
        return notificationDestination;
    }

    public void setNotificationDestination(String notificationDestination) {
        this.notificationDestination = notificationDestination;
    }

    public NotificationClick withNotificationDestination(String notificationDestination) {
        this.notificationDestination = notificationDestination;
        return this;
    }

    public List<Object> getNotificationData() {
        return notificationData;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * event.
     */
    public void setNotificationData(List<Object> notificationData) {
        this.notificationData = notificationData;
    }

    public NotificationClick withNotificationData(List<Object> notificationData) {
        this.notificationData = notificationData;
        return this;
    }

}
