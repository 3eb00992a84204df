/*
 * Wraps one authenticator from an ASM's GetInfo answer and sends its ASM requests. register and
 * authenticate set the request type and pass the request to call. call stamps the version and
 * authenticator index on the request, sends it as JSON through the communication client to the
 * stored destination, and parses the answer, throwing AsmException when there is no answer or the
 * outcome is not SUCCESS. The GetRegistrations answer is fetched through call at most once per
 * instance and cached; later lookups filter the cached result by AppID.
 */
package com.dorrotro.android.uaf.framework.service;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.ASMRequest;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.GetRegistrationsOut;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.mfac.ASMCommunicationClientRequest;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.StrictTypeAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One authenticator of an ASM, as the client sees it: its GetInfo data and the ASM calls that
 * reach it (through the communication client, destination "LOCAL/…" or "SERVICE/…").
 */
public class Authenticator {
    public final AuthenticatorInfo authnrInfo;
    private final ICommunicationClient asmClient;
    private final String asmDestination;
    private final Gson gson = StrictTypeAdapter.GsonBuilder().create();
    private List<String> keyIDs = new ArrayList<>();
    private Version version;
    private GetRegistrationsOut registrations;

    public Authenticator(AuthenticatorInfo authnrInfo, ICommunicationClient asmClient, String asmDestination) {
        this.authnrInfo = authnrInfo;
        this.asmClient = asmClient;
        this.asmDestination = asmDestination;
        // The version defaults to the first ASM version GetInfo reported, else 1.0; setVersion can
        // replace it, and call puts it on every request.
        this.version = (authnrInfo.asmVersions != null && !authnrInfo.asmVersions.isEmpty())
                ? authnrInfo.asmVersions.get(0) : new Version((short) 1, (short) 0);
    }

    public AuthenticatorInfo getAuthnrInfo() {
        return authnrInfo;
    }

    /** ASM destination and authenticator index, unique within the client. */
    public String getId() {
        // With destination D, authenticatorIndex 2 and aaid A, the ID is "D#2 A".
        return asmDestination + "#" + authnrInfo.authenticatorIndex + " " + authnrInfo.aaid;
    }

    public short getAttestationType() {
        // Needs a non-empty attestationTypes list; the first entry is taken as the authenticator's
        // attestation type.
        return authnrInfo.attestationTypes.get(0);
    }

    public List<String> getKeyIDs() {
        return keyIDs;
    }

    public void setKeyIDs(List<String> keyIDs) {
        // Null becomes an empty list, so getKeyIDs never returns null; a non-null list is kept as
        // the same object.
        this.keyIDs = keyIDs != null ? keyIDs : new ArrayList<String>();
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public ASMResponse register(ASMRequest request) {
        // The caller's request is changed in place: the type is overwritten here, and call also
        // sets the version and index.
        request.requestType = ASMRequest.RequestType.Register;
        return call(request);
    }

    public ASMResponse authenticate(ASMRequest request) {
        request.requestType = ASMRequest.RequestType.Authenticate;
        return call(request);
    }

    /** True when the ASM holds a key of this authenticator for the app. */
    public boolean isRegistered(String appID) {
        return !getRegisteredKeyIDs(appID).isEmpty();
    }

    /** The key IDs the ASM holds with this authenticator for the app (GetRegistrations, read once). */
    public List<String> getRegisteredKeyIDs(String appID) {
        // If call throws, or the answer parses to null, registrations stays null and the next
        // lookup asks the ASM again.
        if (registrations == null) {
            ASMRequest request = new ASMRequest();
            request.requestType = ASMRequest.RequestType.GetRegistrations;
            registrations = gson.fromJson(call(request).responseData, GetRegistrationsOut.class);
        }
        // Builds a fresh list on each lookup, so callers can change it without touching the cache;
        // keys from several entries with the same AppID are merged.
        List<String> keyIDs = new ArrayList<>();
        if (registrations != null && registrations.appRegs != null) {
            for (GetRegistrationsOut.AppRegistration reg : registrations.appRegs) {
                if (reg.appID.equals(appID)) {
                    keyIDs.addAll(reg.keyIDs);
                }
            }
        }
        return keyIDs;
    }

    /** Sends the request to this authenticator; a status other than OK throws AsmException. */
    ASMResponse call(ASMRequest request) {
        // Stamping both fields here addresses every request sent through this method to this
        // authenticator, whatever the caller set.
        request.asmVersion = version;
        request.authenticatorIndex = authnrInfo.authenticatorIndex;
        String json = send(asmClient, asmDestination, gson.toJson(request));
        // A null answer (no onResponse before send returned) ends up in the FAILURE exception
        // below.
        ASMResponse response = json == null ? null : gson.fromJson(json, ASMResponse.class);
        if (response == null) {
            throw new AsmException(Outcome.FAILURE, "No answer from the ASM " + asmDestination);
        }
        // Any outcome other than SUCCESS is thrown with that outcome, so callers only ever get
        // successful responses back.
        if (response.getOutcome() != Outcome.SUCCESS) {
            throw new AsmException(response.getOutcome());
        }
        return response;
    }

    /** One ASM request and its answer (the ASM clients answer before sendRequest returns). */
    static String send(ICommunicationClient client, String destination, String json) {
        // A one-element array lets the callback store the answer; this only works because the
        // answer arrives before sendRequest returns.
        final String[] answer = new String[1];
        ASMCommunicationClientRequest request = new ASMCommunicationClientRequest();
        request.sRequest = json;
        // onError and onRemoveRequest leave the slot null, which call turns into an AsmException.
        client.sendRequest(destination, null, request, new ICommunicationClientResponse() {
            @Override
            public void onResponse(String sessionId, Object response) {
                answer[0] = (String) response;
            }

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onRemoveRequest() {
            }
        });
        // Null when onResponse was not called during sendRequest.
        return answer[0];
    }
}
