package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

/** The push registration id handed to the server. */
public class Notify {
    public static class NotificationID {
        @Expose public String id;
    }

    @Expose public NotificationID gcm;
}
