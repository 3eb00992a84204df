/*
 * Answers a FIDO request synchronously: sendRequest casts the payload to FidoIn, either passes a
 * NotifyResponse to the agent or builds an OstpIn and processes it, maps the agent's outcome to a
 * ResultType, and calls response.onResponse on the calling thread before returning. The other
 * request methods do nothing, and getServiceModuleList offers no modules unless a subclass
 * overrides it.
 */
package com.dorrotro.android.client.appsdk.commlib;

import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.Logger;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.OstpIn;

/** The legacy OSTP FIDO agent of another app, through its IFidoService. */
public class OstpRemoteCommClient implements ICommunicationClient {
    private static final String TAG = OstpRemoteCommClient.class.getSimpleName();

    @Override
    public long sendRequest(String destination, String operationHeader, Object payload, ICommunicationClientResponse response) {
        FidoIn in = (FidoIn) payload;
        FidoOut out = new FidoOut();
        try {
            // A NotifyResponse request only reports the agent's outcome; fidoResponse stays null.
            if ("NotifyResponse".equals(in.fidoRequest)) {
                out.fidoStatus = ResultType.fromOutcome(Fido.Instance().NotifyResponse(in.requestParams));
            } else {
                OstpIn ostpIn = new OstpIn();
                ostpIn.request = in.fidoRequest;
                ostpIn.checkPolicyOnly = in.checkPolicyOnly;
                ostpIn.requestParams = in.requestParams;
                // The origin goes to the agent; the third argument is always null here.
                Fido.Response answer = Fido.Instance().process(ostpIn, in.origin, null);
                out.fidoStatus = ResultType.fromOutcome(answer.getOutcome());
                out.fidoResponse = answer.message();
            }
        } catch (Fido.ServiceException e) {
            // An unreachable agent is reported as NOT_INSTALLED rather than thrown, and
            // fidoResponse stays null.
            Logger.e(TAG, "FIDO agent not reachable", e);
            out.fidoStatus = ResultType.NOT_INSTALLED;
        }
        // Called once on both paths, with a null session id.
        response.onResponse(null, out);
        // The 0 request id is never used, since waitForResponse and removeRequest ignore it.
        return 0;
    }

    @Override
    public void waitForResponse(long id) {
    }

    @Override
    public void removeRequest(long id) {
    }

    @Override
    public void postRequest(String destination, String operationHeader, Object payload) {
    }

    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        // No module by default; OstpLocalCommClient returns its own package instead.
        return new String[0];
    }
}
