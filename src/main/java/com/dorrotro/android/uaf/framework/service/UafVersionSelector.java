/*
 * Splits one UAF request, a JSON array with one message per protocol version, into engine-parsed
 * messages keyed by version, and matches authenticators to them. getSupportedMessageMap must run
 * first, because it parses and caches the map that getAvailableMessages reads and fills.
 * FC_VERSION_SET lists the versions this client handles and the ASM versions each may use;
 * AS_UPV_SET lists the versions each assertion scheme supports.
 */
package com.dorrotro.android.uaf.framework.service;

import com.garletra.uaf.ver0100.engine.UafEngine;
import com.garletra.uaf.ver0100.types.UafException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.extension.ExtensionManager;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.StrictTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UafVersionSelector {
    private static final String TAG = UafVersionSelector.class.getSimpleName();
    /**
     * Example: a 1.1 message may only be paired with authenticators that offer ASM version 1.1.
     */
    public static final Map<Version, List<Version>> FC_VERSION_SET = new HashMap<Version, List<Version>>() {{
        put(new Version((short) 1, (short) 0), Collections.singletonList(new Version((short) 1, (short) 0)));
        put(new Version((short) 1, (short) 1), Collections.singletonList(new Version((short) 1, (short) 1)));
    }};
    /**
     * Only UAFV1TLV is listed; getAvailableMessages and local discovery look up an authenticator's
     * scheme here.
     */
    public static final Map<String, List<Version>> AS_UPV_SET = new HashMap<String, List<Version>>() {{
        List<Version> upvList = new ArrayList<>();
        upvList.add(new Version((short) 1, (short) 0));
        upvList.add(new Version((short) 1, (short) 1));
        put("UAFV1TLV", upvList);
    }};

    /**
     * Per-version state. All entries share one engine instance; authenticators is filled by
     * getAvailableMessages and extensionManager by UafProcessor.
     */
    public static class SupportedMessage {
        public UafEngine uafEngine;
        public Object uafMessage;
        public List<Authenticator> authenticators;
        public ExtensionManager extensionManager;

        public SupportedMessage(UafEngine uafEngine) {
            this.uafEngine = uafEngine;
            authenticators = new ArrayList<>();
        }
    }

    private UafProcessor.UafRequestTask task;
    private Map<Version, SupportedMessage> supportedMessages = null;

    public UafVersionSelector(UafProcessor.UafRequestTask request) {
        this.task = request;
    }

    /**
     * A second call returns the same map without reparsing. Every element needs an object header
     * with a valid upv, and a repeated upv is rejected even when that version is unsupported;
     * other unsupported versions are skipped silently. Example: [1.0, 1.2] keeps only 1.0, while
     * [1.0, 1.0] fails with PROTOCOL_ERROR.
     */
    public Map<Version, SupportedMessage> getSupportedMessageMap() {
        if (supportedMessages != null)
            return supportedMessages;
        supportedMessages = new HashMap<>();
        List<Version> uniqueVersion = new ArrayList<>();
        UafEngine engine = new UafEngine();

        try {
            for (JsonElement jsonMessage : (JsonArray) new JsonParser().parse(task.mUafMessage)) {
                JsonElement header = jsonMessage.isJsonObject() ? jsonMessage.getAsJsonObject().get("header") : null;
                if (header == null || !header.isJsonObject())
                    throw new UafException(Outcome.PROTOCOL_ERROR, "Invalid message header.");

                Version version = StrictTypeAdapter.GsonBuilder().create()
                        .fromJson(header.getAsJsonObject().get("upv"), Version.class);
                if (version == null || !version.isValid())
                    throw new UafException(Outcome.PROTOCOL_ERROR, "Invalid UPV.");
                if (uniqueVersion.contains(version))
                    throw new UafException(Outcome.PROTOCOL_ERROR, "Duplicate UPV.");
                uniqueVersion.add(version);

                if (FC_VERSION_SET.containsKey(version)) {
                    SupportedMessage supportedMessage = new SupportedMessage(engine);
                    supportedMessage.uafMessage = supportedMessage.uafEngine.parseRequest(jsonMessage);
                    supportedMessages.put(version, supportedMessage);
                }
            }
        } catch (JsonParseException e) {
            Logger.e(TAG, "Failed to parse json", e);
            throw new UafException(Outcome.PROTOCOL_ERROR);
        } catch (ClassCastException e) {
            Logger.e(TAG, "UAF message object is not JSON array", e);
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        if (supportedMessages.isEmpty()) {
            Logger.e(TAG, "Messages with supported versions were not found.");
            throw new UafException(Outcome.NOT_COMPATIBLE);
        }

        return supportedMessages;
    }

    /**
     * Authenticators come from the highest-version message. Each goes to the newest request
     * version its scheme supports and is kept only if that version's allowed ASM versions overlap
     * its own. Example: with request versions 1.0 and 1.1 and a UAFV1TLV authenticator with ASM
     * [1.0], the message version is 1.1 and the allowed list is [1.1], so there is no overlap and
     * it is dropped.
     */
    public List<SupportedMessage> getAvailableMessages() {
        Version version = Collections.max(supportedMessages.keySet());
        SupportedMessage supportedMessage = supportedMessages.get(version);

        // We want to get UPV list with value supported by selected version.
        for (Authenticator authenticator: supportedMessage.uafEngine.getAuthenticators(task, supportedMessage.uafMessage)) {
            AuthenticatorInfo info = authenticator.getAuthnrInfo();
            List<Version> upvList = new ArrayList<>();
            upvList.addAll(AS_UPV_SET.get(info.assertionScheme));
            upvList.retainAll(supportedMessages.keySet());
            Version message_version = Collections.max(upvList);
            List<Version> intersection = new ArrayList<>();
            intersection.addAll(FC_VERSION_SET.get(message_version));
            intersection.retainAll(info.asmVersions);
            if (!intersection.isEmpty()) {
                // The authenticator is set to the highest ASM version the two lists share.
                authenticator.setVersion(Collections.max(intersection));
                supportedMessages.get(message_version).authenticators.add(authenticator);
            }
        }

        List<SupportedMessage> result = new ArrayList<>();
        for (SupportedMessage message: supportedMessages.values()) {
            if (message.authenticators.size() > 0)
                result.add(message);
        }

        // A policy check may return an empty list, but a real operation with no match throws
        // NO_MATCH, which lets UafProcessor try the next client.
        if (!task.mCheckPolicy && result.isEmpty()) {
            Logger.e(TAG, "Authenticators with supported versions were not found.");
            throw new UafException(Outcome.NO_MATCH);
        }
        return result;
    }
}
