/*
 * Builds and sends the POST request that logs the user out on the server. getUrl gives the logout
 * endpoint when the auth type is DAT. prepare turns the connection into a POST, builds a JSON body
 * from the IAMUser, and adds auth headers computed with that body. postStream then writes the same
 * body, so prepare must run before postStream.
 */
package com.valsaro.tmoid.sdk.impl.inbound.logout;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LogoutTask extends StringNetworkCallable {

    /**
     * Stays null until prepare runs, and postStream writes whatever prepare stored here.
     */
    private String postBody;
    private Configuration configuration;
    private final IAMUser iamUser;
    private final AuthUtil authUtil;


    public LogoutTask(Configuration configuration, IAMUser iamUser){
        // Fills the superclass fields (context, network utils, HTTP utils, ShapeUtil) through
        // LogoutTask_MembersInjector.
        Injection.instance().getComponent().inject(this);// field injection.

        this.configuration = configuration;
        this.iamUser = iamUser;

        authUtil = new AuthUtil();
    }

    /**
     * Logout endpoint for the current auth type; only DAT is supported.
     */
    @Override
    public String getUrl() {
        // Only DAT yields a URL: the BRAS base from configuration plus "/ras/v3/logout". Any other
        // auth type throws IllegalStateException.
        switch (authUtil.decideAuthType()){
            case DAT:
                return configuration.getBRAS() +"/ras/v3/logout";
            default:
                throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
        }
    }

    /**
     * Sets up the connection as a POST with a body and adds the auth headers.
     */
    @Override
    protected void prepare(HttpURLConnection client) throws AgentException {
        super.prepare(client);

        try {
            client.setRequestMethod("POST");
        } catch (ProtocolException e) {
            throw new AgentException(e);
        }
        client.setDoOutput(true);
        // The body is built before the headers because addAuthHeaders is given the body.
        postBody = buildPostBody();
        authUtil.addAuthHeaders(client, postBody, null);
    }

    /**
     * Writes the JSON body of the logout request.
     */
    @Override
    protected void postStream(OutputStream out) throws AgentException {
        PrintWriter pout = new PrintWriter(out);
        pout.print(postBody);
        // Closing the writer flushes the buffered body and also closes the underlying stream.
        pout.close();
        Timber.d("POST BODY written");
    }

    /**
     * The body has three keys: trans_id, client_id and sso_session_id. Any JSONException is
     * wrapped in an AgentException, so prepare fails instead of sending a request.
     */
    private String buildPostBody() throws AgentException {
        try {
            final JSONObject remJson = new JSONObject();

            remJson.put("trans_id", this.iamUser.getTransId());
            remJson.put("client_id", this.iamUser.getClientId());
            remJson.put("sso_session_id", this.iamUser.getSsoSessionId());

            return remJson.toString();
        } catch (JSONException e) {
            throw new AgentException("failed to build postBody", e);
        }
    }
}
