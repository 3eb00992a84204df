/*
 * Sends a push-notification status update as a JSON POST through the StringNetworkCallable request
 * flow. The constructor injects the store and state holder before it reads the configuration, and
 * it creates its own AuthUtil. getUrl returns an endpoint only when the store's auth type is DAT.
 * prepare builds the body and signs the headers over that exact body, and postStream writes the
 * same body later, so prepare must run before postStream.
 */
package com.valsaro.tmoid.sdk.impl.push;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess") // public API
public class PushMessageTask extends StringNetworkCallable {

    /**
     * Created in the constructor rather than injected; decides the URL and adds the auth headers,
     * each time from the store's current state.
     */
    private final AuthUtil authUtil;
    @Inject Store<AppAction, State> store;
    @Inject IAMAgentStateHolder iamAgentStateHolder;
    private Configuration configuration;
    private String authCode;
    private String pushNotificationStatus;
    private String pushNotificationRequestId;
    /**
     * Null until prepare runs; postStream reads it, so the headers and the written body always
     * match.
     */
    private String postBody;

    public PushMessageTask(String pushNotificationStatus, String authCode, String pushNotificationRequestId) {

        // Must come first, because the next line reads iamAgentStateHolder, which stays null until
        // injection fills it.
        Injection.instance().getComponent().inject(this);

        configuration = iamAgentStateHolder.getConfiguration();
        authUtil = new AuthUtil();
        this.pushNotificationStatus = pushNotificationStatus;
        this.authCode = authCode;
        this.pushNotificationRequestId = pushNotificationRequestId;
    }

    @Override
    public
    String getUrl() {

        String url;
        @SuppressWarnings("EnumSwitchStatementWhichMissesCases") // only valid cases
        AuthUtil.Type type = authUtil.decideAuthType();
        // Only the DAT case yields a URL, for example the configured BRAS base plus
        // "/push/v1/update" when the store holds a DAT token; WEBVIEW falls to default and throws.
        switch (type) {
            case DAT: {
                url = configuration.getBRAS() + "/push/v1/update";
                break;
            }
            default:
                throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
        }
        return url;
    }

    @Override
    protected void prepare(HttpURLConnection client) throws AgentException {

        // Base setup runs before this class sets the method, output flag and headers.
        super.prepare(client);
        try {
            client.setRequestMethod("POST");
        } catch (ProtocolException e) {
            throw new AgentException(e);
        }
        client.setDoOutput(true);
        // The body is built here, before the headers, because addAuthHeaders uses it to build the
        // x-authorization value.
        postBody = buildPostBody();
        // Passing null headers makes AuthUtil start from an empty map; the auth type is decided
        // again from the store at this point.
        authUtil.addAuthHeaders(client, postBody, null);
    }

    @Override
    protected void postStream(OutputStream out) throws AgentException {

        // Closing the PrintWriter flushes the text and also closes the underlying connection
        // stream.
        PrintWriter pout = new PrintWriter(out);
        pout.print(postBody);
        pout.close();
        // Logs only the body length, so the auth code and trans id stay out of the log.
        Timber.d("POST BODY length=" + postBody.length());
    }

    private String buildPostBody() throws AgentException {

        JSONObject pushJson;

        try {
            pushJson = new JSONObject();// the json object that is the body
            pushJson.put("requestId",pushNotificationRequestId);
            pushJson.put("status",pushNotificationStatus);
            pushJson.put("authcode",authCode);
            // trans_id is read from the store when prepare runs, not when the task is constructed.
            pushJson.put("trans_id",store.getState().userInfo().transId());
        } catch (JSONException e) {
            // Any JSONException is rewrapped so callers only handle AgentException.
            throw new AgentException("failed to build postBody", e);
        }

        return pushJson.toString();
    }

}
