package com.dorrotro.android.client.appsdk_plus;

import com.dorrotro.android.client.utils.HttpClient;

import java.util.HashMap;
import java.util.List;

/** Builds the gateway requests of AppSDKPlus and keeps the server session between them. */
public interface IServerAdapter {
    /** Where the session travels: in the JSON body, in headers or in cookies. */
    enum SessionType { JSON, HEADER, COOKIE }

    HttpClient createRequest(String url, GatewayJSON data, HashMap<String, String> extras, String operation);

    SessionData getSessionData(HttpClient client, List<String> sessionDataKeys, String operation);

    void setSessionData(SessionData sessionData);
}
