/*
 * Sends one REM report string as an HTTP POST to the payload intake endpoint and expects no
 * response body. The base NetworkCallable drives the calls: getUrl picks the address, prepare sets
 * the method, output mode and auth headers, and postStream writes the report unchanged. The
 * constructor pulls the Configuration from the injected state holder, so injection must come
 * before that read.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import javax.inject.Inject;

import timber.log.Timber;

/** A network task to send REM items to the collection server. */
public class RemTask extends NetworkCallable {

    Configuration configuration;
    String report;
    AuthUtil authUtil;

    @Inject IAMAgentStateHolder iamAgentStateHolder;

    /**
     * Constructor.
     *
     * @param report JSON array of actions.
     */
    public RemTask(String report, Context context) {
        Injection.create(context).getComponent().inject(this);
        // Reads iamAgentStateHolder, which is non-null only after the inject call above.
        this.configuration = iamAgentStateHolder.getConfiguration();
        this.report = report;
        this.authUtil = new AuthUtil();
    }

    @Override
    protected String getUrl() {
        String endPoint;
        // The endpoint is the same for every auth type.
        switch (authUtil.decideAuthType()) {
            default:
                break;
        }
        endPoint = "/rem/v1/payloadIntake";
        // The path is appended as is to configuration.getBRAS(), with no separator added.
        return configuration.getBRAS() + endPoint;
    }

    @Override
    protected Object getData(HttpURLConnection connection) throws IOException {
        // No response expected.
        return null;
    }

    @Override
    protected void prepare(HttpURLConnection connection) throws AgentException {
        // Runs the base setup before adding the POST-specific settings.
        super.prepare(connection);

        try {
            connection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            throw new AgentException(e);
        }

        // Without output enabled, the connection would not accept the body that postStream writes.
        connection.setDoOutput(true);

        // This gets the correct headers based on the authentication needed.
        authUtil.addAuthHeaders(connection, report, null);
    }

    @Override
    protected void postStream(OutputStream outputStream) throws AgentException {
        String postBody = report;

        Timber.d("POST BODY=" + postBody);
        // Closing the writer flushes the report to the stream and closes it; without that, the
        // buffered body might never be sent.
        PrintWriter pout = new PrintWriter(outputStream);
        pout.print(postBody);
        pout.close();
    }
}
