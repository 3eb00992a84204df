/*
 * Builds and sends a POST request asking a remote endpoint to send a notification email about a
 * biometric registration or change. getUrl picks the auth type and forces DAT when the store holds
 * a DAT token. Only DAT yields a URL. prepare then reads the shared store to build a JSON body and
 * adds auth headers computed with that type, and postStream writes the stored body. The methods
 * share the type and postBody fields, so getUrl must run before prepare and prepare before
 * postStream.
 */
package com.valsaro.tmoid.sdk.impl.outbound.email;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SendEmailTask extends StringNetworkCallable {
    @Inject Store<AppAction, State> store;
    private final IAMUser user;
    private final String BIO_AUTH_UPDATE = "BIO_AUTH_CHANGE";
    private final String BIO_REG_ADD = "BIO_AUTH_CREATION";
    private String postBody;
    private Configuration configuration;
    private AuthUtil authUtil;
    /**
     * Only getUrl assigns this and only prepare reads it, so it is still null if prepare runs
     * without getUrl.
     */
    AuthUtil.Type type;
    public SendEmailTask(IAMUser user, Configuration configuration) {
        Injection.instance().getComponent().inject(this);
        this.user = user;
        this.configuration = configuration;
        authUtil = new AuthUtil();
    }

    @Override
    public String getUrl() {

        type = authUtil.decideAuthType();
        // A stored DAT token overrides whatever decideAuthType returned, so a HasDatToken status
        // always leads to the DAT endpoint.
        if (store.getState().datInfo().status() == DatInfo.Status.HasDatToken) {
            type = AuthUtil.Type.DAT;
        }
        // Only DAT maps to an endpoint, and any other type throws, so no request URL exists
        // without DAT.
        switch (type) {
            case DAT:
                return configuration.getBRAS() + "/nse/v1/sendEmail";
            default:
                throw new IllegalStateException("case not handled: " + type);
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
        String uuid = "";
        // The uuid comes from the access token when it has a non-empty one, else from the auth
        // code, else stays the empty string. For example, an access token uuid of "" and an auth
        // code uuid of "u1" sends "u1".
        if(store.getState().accessToken() != null && store.getState().accessToken().uuid() != null && !store.getState().accessToken().uuid().isEmpty()) {
            uuid = store.getState().accessToken().uuid();
        }else if(store.getState().authCode() != null && store.getState().authCode().uuid() != null && !store.getState().authCode().uuid().isEmpty()) {
            uuid = store.getState().authCode().uuid();
        }
        JSONObject json = new JSONObject();
        try {
            // A user whose info says bio-registered sends the BIO_AUTH_CREATION value, and anyone
            // else sends BIO_AUTH_CHANGE.
            json.put("notification_process", store.getState().userInfo().isBioRegistered()? BIO_REG_ADD : BIO_AUTH_UPDATE );
            json.put("client_id", user.getClientId());
            json.put("client", "SDK");
            json.put("platform",  AndroidUtils.PLATFORM);
            json.put("trans_id", user.getTransId());
            json.put("uuid", uuid);
        } catch (JSONException e) {
            throw new AgentException("Cannot build email body", e);
        }
        // Kept in a field because postStream writes this exact string and the auth headers are
        // computed over it.
        postBody = json.toString();
        authUtil.addAuthHeaders(client, postBody, null, type);
    }

    @Override
    protected void postStream(OutputStream out) throws AgentException {
        PrintWriter pout = new PrintWriter(out);
        pout.print(postBody);
        // Closing the writer flushes the body and also closes the underlying request stream.
        pout.close();
        Timber.d("POST BODY=" + postBody);
    }

}
