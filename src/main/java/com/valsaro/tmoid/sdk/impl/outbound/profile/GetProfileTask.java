/*
 * Builds a POST request for a user's profile, with a JSON body holding the transaction id, the
 * access token string and the user id. getUrl picks the endpoint from the auth type. prepare sets
 * the method, output mode and auth headers computed over the body, and postStream writes that same
 * body, so prepare must run before postStream.
 */
package com.valsaro.tmoid.sdk.impl.outbound.profile;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetProfileTask extends StringNetworkCallable {

    private final String transactionId;
    private final AccessToken accessToken;
    private final String userId;
    private final AuthUtil authUtil;
    private String postBody;
    Configuration configuration;

    public GetProfileTask(Configuration configuration,
                          String transactionId, AccessToken accessToken, String userId) {
        Injection.instance().getComponent().inject(this);
        this.configuration = configuration;
        this.transactionId = transactionId;
        this.accessToken = accessToken;
        this.userId = userId;
        authUtil = new AuthUtil();
    }

    @Override
    protected String getUrl() {
        String url;
        // Only DAT gets the getProfile path; any other type falls back to the bare base URL rather
        // than throwing.
        AuthUtil.Type type = authUtil.decideAuthType();
        switch (type) {
            case DAT:
                url = configuration.getBRAS() + "/ras/v3/getProfile";
                break;
            default:
                url = configuration.getBRAS();
        }
        return url;
    }

    @Override
    protected void prepare(HttpURLConnection client) throws AgentException {
        super.prepare(client);

        try {
            client.setRequestMethod("POST");
        } catch (ProtocolException e) {
            throw new AgentException(e);
        }

        client.setDoOutput(true);

        // The body is built once and kept, so the headers and the written stream use the same
        // string.
        postBody = toJson().toString();
        // Unlike the email task, no auth type is passed here.
        authUtil.addAuthHeaders(client, postBody, null);
    }

    @Override
    protected void postStream(OutputStream out) throws AgentException {
        PrintWriter pout = new PrintWriter(out);
        pout.print(postBody);
        pout.close();
        // The body carries the access token, so it is not logged.
        Timber.d("Profile request body sent");
    }

    private JSONObject toJson() throws AgentException {
        try {
            JSONObject json = new JSONObject();
            json.put("trans_id", transactionId);
            // A null access token throws a NullPointerException here, which the JSONException
            // catch does not turn into an AgentException.
            json.put("access_token", this.accessToken.token());
            json.put("user_id", userId);
            return json;
        } catch (JSONException e) {
            throw new AgentException(e);
        }
    }

}
