/*
 * Sends a login request as a POST whose JSON body is built from the given user, and returns the
 * response as a string through the StringNetworkCallable base. The constructor fills the inherited
 * injected members, then getUrl chooses the endpoint from the auth type. prepare sets the method,
 * builds the body and adds auth headers computed from it. postStream writes that same stored body.
 * prepare must run before postStream, because postBody stays null until prepare builds it.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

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

public class LoginAuthCodeTask extends StringNetworkCallable {

    private Configuration configuration;

    private AuthUtil authUtil;

    private final IAMUser user;

    private String postBody;

    public LoginAuthCodeTask(IAMUser user, Configuration configuration) {
        Injection.instance().getComponent().inject(this);
        this.user = user;
        this.configuration = configuration;
        authUtil =  new AuthUtil();
    }


    @Override
    public String getUrl() {
        // Only the DAT auth type has an endpoint, and any other type throws IllegalStateException.
        // The message calls decideAuthType a second time.
        switch( authUtil.decideAuthType()) {
            case DAT:
            {
                return configuration.getBRAS() + "/ras/v3/code";
            }
            default:
                throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
        }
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

        // The body is kept in a field so that the headers computed from it and the bytes written
        // in postStream come from one string.
        postBody = buildPostBody();

        authUtil.addAuthHeaders(client, this.postBody, null
                );
    }

    @Override
    protected void postStream(OutputStream out) throws AgentException {
        PrintWriter pout = new PrintWriter(out);
        pout.print(postBody);
        // Closing the PrintWriter flushes it and also closes the connection's output stream it
        // wraps.
        pout.close();

        // the body carries the user's login credentials, so it is not logged
        Timber.d("POST BODY sent");
    }


    /**
     * Parses the user's JSON string and serializes it again, so malformed user JSON fails here as
     * an AgentException before any bytes are sent.
     */
    private String buildPostBody() throws AgentException {

        final JSONObject remJson;
        try {
            remJson = new JSONObject(user.toJsonString());
        } catch (JSONException e) {
            throw new AgentException("failed to build postBody", e);
        }

        return remJson.toString();
    }


}
