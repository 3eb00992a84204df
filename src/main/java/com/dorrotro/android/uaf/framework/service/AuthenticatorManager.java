package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.content.Context;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.ASMRequest;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.DeregisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.GetInfoOut;
import com.dorrotro.android.client.asm.core.uaf.AsmFactory;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.mfac.ASMCommunicationClientRequest;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.StrictTypeAdapter;
import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.types.DeregisterAuthenticator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's view of the ASMs: the ASM built into this app (LOCAL) and ASM services of other
 * apps (SERVICE), and the authenticators they report.
 */
public class AuthenticatorManager {
    private static final String TAG = AuthenticatorManager.class.getSimpleName();
    /** Module name of the ASM built into this app. */
    static final String LOCAL_ASM = "NNL";

    private final Activity activity;
    private final ICommunicationClient asmClient;
    private final Gson gson = StrictTypeAdapter.GsonBuilder().create();

    private AuthenticatorManager(Activity activity) {
        this.activity = activity;
        Map<String, ICommunicationClient> clients = new HashMap<>();
        clients.put(ASMCommunicationClientProxy.ASMDestinationType.ASM_LOCAL, new LocalAsmClient(activity));
        clients.put(ASMCommunicationClientProxy.ASMDestinationType.ASM_SERVICE, new UAFServiceASMCommunicationClient());
        asmClient = new ASMCommunicationClientProxy(clients);
    }

    /** A manager for one request; the activity is handed to the authenticators' screens. */
    public static AuthenticatorManager instance(Activity activity) {
        return new AuthenticatorManager(activity);
    }

    /** The authenticators of every ASM (GetInfo), in ASM order. */
    public List<Authenticator> getAuthenticators() {
        List<Authenticator> authenticators = new ArrayList<>();
        for (String destination : asmClient.getServiceModuleList("ASM")) {
            ASMRequest request = new ASMRequest();
            request.requestType = ASMRequest.RequestType.GetInfo;
            String json = Authenticator.send(asmClient, destination, gson.toJson(request));
            ASMResponse response = json == null ? null : gson.fromJson(json, ASMResponse.class);
            if (response == null || response.statusCode != 0 || response.responseData == null) {
                Logger.w(TAG, "GetInfo failed for ASM " + destination);
                continue;
            }
            GetInfoOut out = gson.fromJson(response.responseData, GetInfoOut.class);
            for (AuthenticatorInfo info : out.Authenticators) {
                authenticators.add(new Authenticator(info, asmClient, destination));
            }
        }
        return authenticators;
    }

    /**
     * Removes the key (an empty keyID: every key of the app) from each authenticator with the
     * given AAID (an empty AAID: every authenticator). An authenticator that fails is logged and
     * the others still run.
     */
    public void deregisterAuthenticator(DeregisterAuthenticator dereg, List<Authenticator> authenticators,
                                        String appId, List<Extension> extensions) {
        DeregisterIn in = new DeregisterIn();
        in.appID = appId;
        in.keyID = dereg.keyID;
        for (Authenticator authenticator : authenticators) {
            if (!dereg.aaid.isEmpty() && !dereg.aaid.equals(authenticator.authnrInfo.aaid)) {
                continue;
            }
            ASMRequest request = new ASMRequest();
            request.requestType = ASMRequest.RequestType.Deregister;
            request.args = gson.toJsonTree(in).getAsJsonObject();
            request.exts = extensions;
            try {
                authenticator.call(request);
            } catch (AsmException e) {
                Logger.w(TAG, "Deregistration failed on " + authenticator.getId(), e);
            }
        }
    }

    /** The ASM built into this app, called in the calling thread; the caller is this app. */
    static class LocalAsmClient implements ICommunicationClient {
        private final Activity activity;

        LocalAsmClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public long sendRequest(String destination, String header, Object request, ICommunicationClientResponse response) {
            Context context = Mfac.Instance().getContext();
            String answer = AsmFactory.createAsmInstance(context)
                    .process(((ASMCommunicationClientRequest) request).sRequest, activity, context.getPackageName());
            response.onResponse(null, answer);
            return 0;
        }

        @Override
        public void waitForResponse(long id) {
        }

        @Override
        public void removeRequest(long id) {
        }

        @Override
        public void postRequest(String destination, String header, Object request) {
        }

        @Override
        public String[] getServiceModuleList(String type) {
            return new String[]{LOCAL_ASM};
        }
    }
}
