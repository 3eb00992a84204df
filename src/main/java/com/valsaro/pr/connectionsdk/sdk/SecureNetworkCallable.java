package com.valsaro.pr.connectionsdk.sdk;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Secure methods extend this callable. It adds the DAT, the access token and
 * the proof-of-possession signature headers to the request.
 */
@SuppressWarnings({"ALL", "WeakerAccess"})
public abstract class SecureNetworkCallable extends ZipKinCallable {

    // Injects the headers needed for security. If a class
    // needs a different set of headers it can override
    // this method and call this one at the top, adding
    // its headers after.
    @Override
    protected void prepare(HttpURLConnection connection)
            throws ProtocolException, ConnectionSdkException {
        // The base headers are set first, so the ones set below replace any configured header of
        // the same name.
        super.prepare(connection);

        String dat = ConnectionSdk.getDatString();
        if (ConnectionSdk.getDebug()) {
            TmoLog.d("Dat : " + (dat != null ? "<redacted>" : "null"));
        }

        connection.setRequestProperty("X-Dat", dat);

        String accessToken = ConnectionSdk.getAccessTokenString();
        // Authorization is sent only with a token that validAccessToken accepts.
        if ((accessToken != null) && ConnectionSdk.validAccessToken()) {
            connection.setRequestProperty("Authorization", accessToken);
        }
        String xAuth = null;
        // Signing runs last, after X-Dat and Authorization are on the connection. If it fails, the
        // request still goes out without X-Authorization.
        try {
            xAuth = ConnectionSdk.signGetWithPop(connection);
        } catch (Exception ex) {
            TmoLog.e(ex);
        }
        if (xAuth != null) {
            connection.setRequestProperty("X-Authorization", xAuth);
        }
    }
}
