/*
 * Builds the HTTP POST for each server operation and extracts session data from replies. Per
 * operation, it chooses where session data travels: inside the JSON body, in headers or in
 * cookies. Each operation name maps to a pair whose first element governs the request and whose
 * second governs the response. Names missing from the map use the "default" entry. Request session
 * data comes from setSessionData and is kept across calls, so it must be set before createRequest
 * for it to be sent.
 */
package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.HttpClient;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

public class DefaultServerAdapter implements IServerAdapter {

    private SessionData sessionData = null;
    /**
     * Operation name mapped to a pair of request session type and response session type.
     */
    private HashMap<String, Pair<SessionType, SessionType>> sessionTypes = new HashMap<>();
    private Context context;

    public DefaultServerAdapter(Context context) {
        this.context = context;
        sessionTypes.put("default", new Pair<SessionType, SessionType>(SessionType.JSON, SessionType.JSON));
    }

    /**
     * The map is used as given, with no "default" entry added; if an operation is missing and
     * there is no "default", getSessionTypes returns null.
     */
    public DefaultServerAdapter(HashMap<String, Pair<SessionType, SessionType>> sessionTypes, Context context) {
        this.sessionTypes = sessionTypes;
        this.context = context;
    }

    @Override
    public HttpClient createRequest(String url, GatewayJSON data, HashMap<String, String> extras, String operation) {
        try {
            HttpClient result;
            SessionType sessionType = getSessionTypes(operation).first;
            // Only the JSON request type puts session data in the body, and it is assigned to the
            // clone rather than to the passed GatewayJSON.
            if (sessionType.equals(SessionType.JSON) && sessionData != null && sessionData.size() > 0) {
                data = data.clone();
                data.sessionData = sessionData.getMap();
            }
            String json = new Gson().toJson(data);
            result = new HttpClient(url, HttpClient.HttpMethod.POST, context)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .setMessage(json);
            // HEADER sends each session entry as its own header and COOKIE sends the session's
            // cookies; JSON has already placed it in the body.
            if (sessionData != null && sessionData.size() > 0) {
                if (sessionType.equals(SessionType.HEADER)) {
                    for (String key : sessionData.getMap().keySet()) {
                        result.addHeader(key, sessionData.get(key));
                    }
                } else if ( sessionType.equals(SessionType.COOKIE)) {
                    result.setCookies(sessionData.getCookies());
                }
            }
            return result;
        } catch (MalformedURLException e) {
            // A malformed URL reported by HttpClient becomes FAILURE.
            throw new AppSDKException(ResultType.FAILURE);
        }
    }

    /**
     * Reads session data from a reply according to the operation's response type, returning null
     * when none is found.
     */
    @Override
    public SessionData getSessionData(HttpClient client, List<String> sessionDataKeys, String operation) {
        SessionData sessionData = null;
        SessionType sessionType = getSessionTypes(operation).second;
        switch ( sessionType ) {
            case JSON: {
                String json = client.getResponse();
                ProxyResponse resp = new ProxyResponse(json);
                if (resp.sessionData != null) {
                    // With no keys, the whole session from the body is taken; otherwise only
                    // listed keys with non-null values are copied. Example: keys [a, b] and a body
                    // session {a:1, c:3} give {a:1}.
                    if (sessionDataKeys == null || sessionDataKeys.isEmpty()) {
                        sessionData = resp.sessionData;
                    } else {
                        sessionData = new SessionData();
                        for (String key : sessionDataKeys) {
                            String value = resp.sessionData.get(key);
                            if (value != null) {
                                sessionData.put(key, value);
                            }
                        }
                    }
                }
                break;
            }
            // HEADER replies yield null session data.
            case HEADER : {
                break;
            }
            case COOKIE : {
                List<String> cookies = client.getHeader("Set-Cookie");
                if (cookies != null) {
                    sessionData = new SessionData();
                    sessionData.putCookies(cookies, sessionDataKeys);
                } else {
                    // A COOKIE reply must carry Set-Cookie, or the call fails with SERVER_ERROR.
                    throw new AppSDKException(ResultType.SERVER_ERROR);
                }
                break;
            }
        }
        return sessionData;
    }

    @Override
    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Falls back to the "default" entry for operations not listed in the map.
     */
    private Pair<SessionType, SessionType> getSessionTypes(String operation) {
        return sessionTypes.containsKey(operation) ? sessionTypes.get(operation) : sessionTypes.get("default");
    }

}
