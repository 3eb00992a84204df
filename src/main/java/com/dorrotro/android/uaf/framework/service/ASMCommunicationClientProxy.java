package com.dorrotro.android.uaf.framework.service;

import android.content.Context;

import com.garletra.android.framework.service.Mfac;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorrotro.android.client.appsdk.commlib.UafAidlCommClient;
import com.dorrotro.android.client.appsdk.commlib.UafIntentCommClient;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.AppSDKConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** This class implements the ICommunicationClient interface by dispatching to the ASM transports. */
public class ASMCommunicationClientProxy implements ICommunicationClient {
    /** Possible destination types. */
    public interface ASMDestinationType {
        /**
         * Keys of the clients map and prefixes of the destinations and module names.
         */
        String ASM_LOCAL = "LOCAL";
        String ASM_INTENT = "INTENT";
        String ASM_SERVICE = "SERVICE";
    }

    /** The transports. */
    private final Map<String, ICommunicationClient> clients;

    /** True while all transports are listed; false once remote UAF clients are found, then only LOCAL is listed. */
    private boolean localOnly = true;

    /**
     * Constructor.
     * @param clients the transports.
     */
    public ASMCommunicationClientProxy(Map<String, ICommunicationClient> clients) {
        this.clients = clients;

        // Only the first REMOTE entry in clientOrder is examined. The loop stops there.
        JsonArray clientOrder = Mfac.Instance().getConfig().get(AppSDKConfig.Key.clientOrder).getAsJsonArray();
        for (JsonElement elem : clientOrder) {
            String client = elem.getAsString();
            if (client.equalsIgnoreCase("REMOTE")) {
                Context context = Mfac.Instance().getContext();

                // Finding one remote module through either intent or AIDL switches the listing to
                // LOCAL only.
                String[] intentModules = (new UafIntentCommClient(context)).getServiceModuleList(null);
                String[] aidlModules = (new UafAidlCommClient(context)).getServiceModuleList(null);
                if ((intentModules.length > 0) || (aidlModules.length > 0)) {
                    localOnly = false;
                }

                break;
            }
        }
    }

    /* Methods specific to the ICommunicationClient interface. */

    /**
     * Send a request to an ASM service.
     *
     * @param destination       The destination for the request, on format "<TRANSPORT>/<module-name>".
     * @param operationHeader   The operation header of the request. Not passed on.
     * @param payload           The payload of the request.
     * @param response          The implementation of ICommunicationClientResponse, whose onResponse() function
     *                          will be called when the response is received.
     * @return the request id returned by the transport.
     */
    @Override
    public long sendRequest(String destination, String operationHeader, Object payload,
        ICommunicationClientResponse response) {
        // For example, "LOCAL/abc" picks clients.get("LOCAL") and module "abc". Anything after a
        // second slash is not passed on. The header is replaced by an empty string.
        String[] tokens = destination.split("/");
        ICommunicationClient client = clients.get(tokens[0]);
        return client.sendRequest(tokens[1], "", payload, response);
    }

    /**
     * Not supported by this proxy.
     *
     * @param id a request id previously returned by the library by a call to sendRequest.
     */
    @Override
    public void waitForResponse(long id) {
        // Do nothing.
    }

    /**
     * Not supported by this proxy.
     *
     * @param id a request id previously returned by the library by a call to sendRequest.
     */
    @Override
    public void removeRequest(long id) {
        // Do nothing.
    }

    /**
     * Not supported by this proxy.
     *
     * @param destination       The destination for the request.
     * @param operationHeader   The operation header of the request.
     * @param payload           The payload of the request.
     */
    @Override
    public void postRequest(String destination, String operationHeader, Object payload) {
        // Do nothing.
    }

    /**
     * Lists the ASM modules of the transports.
     *
     * @param operationHeaderType Ignored.
     * @return array of module names (on format "<TRANSPORT>/<module-name>").
     */
    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        List<String> ret = new ArrayList<>();

        for (Map.Entry<String, ICommunicationClient> entry : clients.entrySet()) {
            String key = entry.getKey();
            ICommunicationClient comm = entry.getValue();

            // LOCAL modules are always listed. Other transports are listed only while no remote
            // UAF client was found.
            if ((key.equals(ASMCommunicationClientProxy.ASMDestinationType.ASM_LOCAL)) || (localOnly)) {
                String[] asmList = comm.getServiceModuleList("ASM");
                // A transport with no list adds nothing.
                if (asmList != null) {
                    for (int i = 0; i < asmList.length; i++) {
                        // The key prefix lets sendRequest route the name back to this transport.
                        ret.add(key + "/" + asmList[i]);
                    }
                }
            }
        }

        return ret.toArray(new String[ret.size()]);

    }
}
