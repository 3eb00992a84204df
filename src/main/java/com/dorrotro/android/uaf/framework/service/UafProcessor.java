/*
 * Runs a UAF request through the FIDO clients named in the clientOrder config list and builds the
 * reply, and gathers discovery data from the same clients. processUafRequest has
 * UafVersionSelector parse the request into one message per supported protocol version and starts
 * extension processing on each message. It then walks clientOrder: LOCAL runs each engine over its
 * matched authenticators, and REMOTE forwards every supported message to an external client
 * through the app SDK proxy. When an extension manager was created, the response array is matched
 * back to the messages by upv so extension processing can finish. getDiscoveryData walks the same
 * list and merges what each client reports.
 */
package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.content.Context;

import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.garletra.uaf.ver0100.types.UafException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.uaf.UafAppSDKProxy;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.ConformanceTest;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fidoalliance.intent.api.UAFIntentType;
import org.fidoalliance.uaf.client.UAFMessage;

/**
 * This class is used to process UAF Fido operations
 */
public class UafProcessor
{
    private static final String TAG = UafProcessor.class.getSimpleName();

    /**
     * Bundle of one caller's request, handed to UafVersionSelector, the engines and the remote
     * path; every field except mShowWhenLocked is final, and that one starts as false.
     */
    public static class UafRequestTask {
        public final String mUafMessage;
        /**
         * JSON object text; the REMOTE path parses it into a string-to-string map and fails with
         * PROTOCOL_ERROR if it is malformed.
         */
        public final String mChannelBindings;
        public final String mAdditionalData;
        public final String mOrigin;
        public final int mCallingPid;
        public final int mCallingUid;
        public final Context mContext;
        public final Activity mActivity;
        /**
         * When true, the REMOTE path sends a CHECK_POLICY intent instead of UAF_OPERATION, and
         * getAvailableMessages returns an empty list instead of throwing NO_MATCH.
         */
        public final boolean mCheckPolicy;
        public final String mCallerPkgName;
        public boolean mShowWhenLocked = false;
        public final boolean mIsLocal;

        /**
         * Parameter order differs from field order: origin comes before the caller package name,
         * and additionalData comes after the context.
         */
        public UafRequestTask(String message, String cb, String orign, String caller,
                              int callerPid, int callerUid, Context context,
                              String additionalData, boolean checkPolicy, Activity activity, boolean isLocal)
        {
            mUafMessage = message;
            mChannelBindings = cb;
            mAdditionalData = additionalData;
            mOrigin = orign;
            mCallingPid = callerPid;
            mCallingUid = callerUid;
            mCheckPolicy = checkPolicy;
            mActivity = activity;
            mContext = context;
            mCallerPkgName = caller;
            mIsLocal = isLocal;
        }

        /**
         * Multi-line log text of the whole request, including the raw message; the CHECK_POLICY
         * prefix appears only for policy checks.
         */
        public String toString()
        {
            String rez = mCheckPolicy?"CHECK_POLICY ":"";
            rez += "from " + mCallerPkgName;
            rez += ", PID=" + mCallingPid + ", UID=" + mCallingUid;
            rez += ",\n    Origin=" + mOrigin;
            rez += ",\n    ChannelBinding=" + mChannelBindings;
            rez += ",\n    AdditionalData=" + mAdditionalData;
            rez += ",\n    Message=" + mUafMessage;
            return rez;
        }
    }

    /**
     * Result of processUafRequest; the message is null whenever no client set any response text.
     */
    public static class UafResponseTask {
        public UAFMessage uafResponseMessage = null;
        public Outcome returnCode = Outcome.FAILURE;

        public UafResponseTask(UAFMessage uafResponseMessage, Outcome returnCode)
        {
            this.uafResponseMessage = uafResponseMessage;
            this.returnCode = returnCode;
        }

        public String toString()
        {
            String result = "Status:" + returnCode;
            if (uafResponseMessage != null)
                result += "\n    Message: " + uafResponseMessage.uafProtocolMessage;
            return result;
        }
    }

    /**
     * UafExceptions raised while parsing, routing or post-processing are caught here and turned
     * into the returned code. The code starts as FAILURE, so an empty clientOrder list yields
     * FAILURE with no message.
     */
    public UafResponseTask processUafRequest(UafRequestTask request)
    {
        Logger.startTimer(TAG, "processUafRequest");
        Outcome returnCode = Outcome.FAILURE;
        OperationHeader.OperationType operationType = null;
        String uafProtocolMessages = null;

        try
        {
            // The selector parses the request once and caches the map. It throws PROTOCOL_ERROR
            // for malformed or duplicate-version messages and NOT_COMPATIBLE when no version is
            // supported; either jumps to the outer catch before any client runs.
            UafVersionSelector versionSelector = new UafVersionSelector(request);
            Map<Version, UafVersionSelector.SupportedMessage> supportedMessageMap = versionSelector.getSupportedMessageMap();

            boolean preprocessingRequired = false;
            // Each supported version gets its own extension manager from its engine. A null
            // manager means that message needs no post-processing, and a single non-null manager
            // is enough to turn on the response pass after the client loop.
            for (UafVersionSelector.SupportedMessage supportedMessage: supportedMessageMap.values()) {
                supportedMessage.extensionManager = supportedMessage.uafEngine.startExtensionProcessing(request, supportedMessage.uafMessage);
                preprocessingRequired = preprocessingRequired || supportedMessage.extensionManager != null;
            }

            JsonArray clientOrder = Mfac.Instance().getConfig().get(AppSDKConfig.Key.clientOrder).getAsJsonArray();
            // get operation type from first FC from first message
            UafVersionSelector.SupportedMessage fcFromMessage = supportedMessageMap.values().iterator().next();
            // The map is non-empty here because the selector throws otherwise; since it is a
            // HashMap, which version's message comes first follows hash order, not version order.
            operationType = fcFromMessage.uafEngine.getOperationType(fcFromMessage.uafMessage);

            // Dereg is passed to every FIDO client in the configured order;
            // other operations stop at the first client that handles them.
            boolean continueProcessing = true;
            boolean isDereg = OperationHeader.OperationType.Dereg.equals(operationType);

            // The loop stops once continueProcessing is false, so a non-Dereg request ends after
            // the first client that returns without throwing.
            for (int i = 0; i < clientOrder.size() && continueProcessing; i++) {
                try {
                    switch (clientOrder.get(i).getAsString().toUpperCase()) {
                        case "LOCAL":
                            JsonArray responses = new JsonArray();
                            // getAvailableMessages keeps only messages with at least one matched
                            // authenticator. Each engine's non-null result is appended, and the
                            // array text replaces whatever an earlier client returned.
                            for (UafVersionSelector.SupportedMessage supportedMessage : versionSelector.getAvailableMessages()) {
                                JsonElement response = supportedMessage.uafEngine.process(request, supportedMessage.uafMessage, supportedMessage.authenticators);
                                if (response != null)
                                    responses.add(response);
                            }
                            uafProtocolMessages = responses.toString();
                            break;
                        case "REMOTE":
                            // Throws NOT_INSTALLED when the proxy class is missing, which lets the
                            // loop move on to the next client.
                            uafProtocolMessages = processRemoteRequest(request, versionSelector);
                            break;
                    }
                    // Reaching here counts as success even for a client name that matches neither
                    // case; the response text is then left as it was.
                    continueProcessing = isDereg;
                    returnCode = Outcome.SUCCESS;
                } catch (UafException e) {
                    Logger.i(TAG, (clientOrder.get(i).toString() + " client processing failed."), e);
                    // Example: with order REMOTE, LOCAL, a NO_MATCH from REMOTE at index 0 sets
                    // the code to NO_MATCH and the loop moves on. If LOCAL then succeeds the code
                    // becomes SUCCESS, and if LOCAL fails its error is kept; a failure at index 1
                    // from a non-LOCAL client never changes the code.
                    if (i == 0 || clientOrder.get(i).getAsString().toUpperCase().equals("LOCAL")) {
                        // Report error only for failed FIDO client LOCAL or for the first (in case LOCAL is not present) FIDO client.
                        returnCode = e.error();
                    }
                    // Try the next FIDO client if this one could not handle the request, or always for Dereg.
                    continueProcessing = e.error().equals(Outcome.NO_MATCH) || e.error().equals(Outcome.NOT_INSTALLED) || e.error().equals(Outcome.NOT_COMPATIBLE) || isDereg;
                }
            }

            // Runs only when some client produced text and at least one extension manager exists;
            // each response element must be an object with a header object holding a valid upv.
            if (uafProtocolMessages != null && preprocessingRequired) {
                JsonArray responses = new JsonArray();
                try {
                    // The cast throws ClassCastException when the text is not a JSON array, and
                    // getAsJsonObject throws IllegalStateException for a non-object element; both
                    // become PROTOCOL_ERROR below.
                    for (JsonElement response : (JsonArray) new JsonParser().parse(uafProtocolMessages)) {
                        JsonElement header = response.getAsJsonObject().get("header");
                        if (header == null || !header.isJsonObject())
                            throw new UafException(Outcome.PROTOCOL_ERROR, "Invalid response header.");

                        Version upv = new Gson().fromJson(header.getAsJsonObject().get("upv"), Version.class);
                        if (upv == null || !upv.isValid())
                            throw new UafException(Outcome.PROTOCOL_ERROR, "Invalid UPV.");

                        // Responses are matched to request messages by upv, so a 1.1 response is
                        // finished only by the 1.1 message's manager; a response whose version has
                        // no entry or no manager is copied through unchanged.
                        UafVersionSelector.SupportedMessage supportedMessage = supportedMessageMap.get(upv);
                        if (supportedMessage != null && supportedMessage.extensionManager != null)
                            response = supportedMessage.uafEngine.finishExtensionProcessing(response, supportedMessage.extensionManager);

                        responses.add(response);
                    }
                } catch (JsonParseException | ClassCastException | IllegalStateException e) {
                    Logger.e(TAG, "Failed to parse json", e);
                    throw new UafException(Outcome.PROTOCOL_ERROR);
                }
                uafProtocolMessages = responses.toString();
            }
        }
        catch (UafException e)
        {
            Logger.w(TAG, "Error while processing Uaf request: " + e.getMessage());
            // Errors from the selector, from reading the operation type and from the response pass
            // land here; any response text already set is kept.
            returnCode = e.error();
        }

        // Conformance logging needs the operation type, so it is skipped when parsing failed
        // before that point; a missing response is logged as an empty string.
        if(operationType != null)
            ConformanceTest.LogResponse(ConformanceTest.LogUafRequest(operationType.name(), request.mUafMessage), uafProtocolMessages == null?"":uafProtocolMessages);

        UAFMessage uafResponseMessage = null;
        // additionalData is never filled here.
        if (uafProtocolMessages != null)
        {
            uafResponseMessage = new UAFMessage();
            uafResponseMessage.uafProtocolMessage = uafProtocolMessages;
            uafResponseMessage.additionalData = null;
        }
        Logger.endTimer(TAG, "processUafRequest");

        return new UafResponseTask(uafResponseMessage, returnCode);
    }

    /**
     * Forwards every supported-version message, not just the highest, to the external FIDO client
     * and returns its raw response text. Throws NOT_INSTALLED when the proxy class cannot be
     * loaded, the mapped outcome when init or process is not SUCCESS, and PROTOCOL_ERROR for
     * unparsable channel bindings.
     */
    private String processRemoteRequest(UafRequestTask request, UafVersionSelector versionSelector)
    {
        IAppSDK fidoClient = null;
        try {
            fidoClient = new UafAppSDKProxy(IAppSDK.ClientLocation.REMOTE_CLIENT);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "Error while processing Uaf request", e);
        }

        if (fidoClient != null) {
            ResultType fidoStatus = fidoClient.init(request.mContext);
            if (fidoStatus != ResultType.SUCCESS) {
                throw new UafException(fidoStatus.getmOutcomeCode());
            }
        } else {
            throw new UafException(Outcome.NOT_INSTALLED);
        }

        JsonArray extractedMessages = new JsonArray();
        Map<Version, UafVersionSelector.SupportedMessage> supportedMessageMap = versionSelector.getSupportedMessageMap();
        Gson gson = new Gson();
        // Each message is the engine's parsed object serialized back to JSON with default Gson
        // settings, so the forwarded text is a new serialization rather than the caller's original
        // string.
        for (UafVersionSelector.SupportedMessage supportedMessage: supportedMessageMap.values()) {
            extractedMessages.add(gson.toJsonTree(supportedMessage.uafMessage));
        }
        String uafProtocolMessages = extractedMessages.toString();

        FidoIn fidoInput = new FidoIn();
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type at
            // runtime so that Gson builds the right map type.
            Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
            fidoInput.channelBindings = gson.fromJson(request.mChannelBindings, mapType);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "Failed to parse channel bindings", e);
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }
        fidoInput.checkPolicyOnly = request.mCheckPolicy;
        fidoInput.callerActivity = request.mActivity;
        fidoInput.fidoRequest = uafProtocolMessages;
        if (request.mCheckPolicy) {
            fidoInput.uafIntent = UAFIntentType.CHECK_POLICY.name();
        } else {
            fidoInput.uafIntent = UAFIntentType.UAF_OPERATION.name();
        }
        FidoOut fidoOutput = fidoClient.process(fidoInput);

        if (fidoOutput.fidoStatus != ResultType.SUCCESS) {
            throw new UafException(fidoOutput.fidoStatus.getmOutcomeCode());
        }
        return fidoOutput.fidoResponse;
    }

    /**
     * Starts from this app's fixed vendor string and its own version, then merges each client's
     * report in clientOrder order. Authenticators are appended without removing duplicates, while
     * versions are added once in first-seen order; e.g. LOCAL reporting 1.1, 1.0 and REMOTE
     * reporting 1.0, 1.2 gives 1.1, 1.0, 1.2.
     */
    public DiscoveryData getDiscoveryData(Activity activity)
    {
        Logger.i(TAG, "getDiscoveryData...");

        DiscoveryData discoveryData = new DiscoveryData();
        discoveryData.clientVendor = "Sample Vendor Ltd";
        discoveryData.clientVersion = getClientVersion(activity);
        discoveryData.availableAuthenticators = new ArrayList<>();
        discoveryData.supportedUAFVersions = new ArrayList<>();

        JsonArray clientOrder = Mfac.Instance().getConfig().get(AppSDKConfig.Key.clientOrder).getAsJsonArray();
        for (JsonElement clientName : clientOrder) {
            DiscoveryData fcDiscoveryData = null;
            switch (clientName.getAsString().toUpperCase()) {
                case "LOCAL":
                    fcDiscoveryData = getLocalDiscoveryData(activity);
                    break;
                case "REMOTE":
                    fcDiscoveryData = getRemoteDiscoveryData(activity);
                    // The remote client's vendor and version replace the defaults only when it is
                    // the sole configured client; with any mix of clients the app's own identity
                    // is reported.
                    if (fcDiscoveryData != null && clientOrder.size() == 1) {
                        discoveryData.clientVendor = fcDiscoveryData.clientVendor;
                        discoveryData.clientVersion = fcDiscoveryData.clientVersion;
                    }
                    break;
            }
            // A client that failed, returned null or has an unrecognised name contributes nothing.
            if (fcDiscoveryData != null) {
                discoveryData.availableAuthenticators.addAll(fcDiscoveryData.availableAuthenticators);
                for (Version version: fcDiscoveryData.supportedUAFVersions)
                    if (!discoveryData.supportedUAFVersions.contains(version))
                        discoveryData.supportedUAFVersions.add(version);
            }
        }

        return discoveryData;
    }

    /**
     * Reads major and minor from the app's versionName, with 1 and 0 as defaults. Example: 2.5.1
     * gives 2.5; 3 sets major to 3, then the missing second part throws, which leaves 3.0; a
     * non-numeric or out-of-range first part such as beta throws before either assignment and
     * keeps 1.0.
     */
    private static Version getClientVersion(Context context)
    {
        short majorVersion = 1;
        short minorVersion = 0;
        // Use app version as client version
        try {
            String[] strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("\\.");
            majorVersion = new Short(strVersion[0]);
            minorVersion = new Short(strVersion[1]);
        } catch (Exception ex) {
            Logger.e(TAG, "Failed on getting valid app version, default 1.0 will be used instead");
        }
        return new Version(majorVersion, minorVersion);
    }

    /**
     * Reports every version in FC_VERSION_SET, newest first, plus each local authenticator whose
     * assertion scheme's UPVs overlap its ASM versions. Any exception ends the scan and is only
     * logged, so the authenticators gathered up to that point are still returned.
     */
    private static DiscoveryData getLocalDiscoveryData(Activity activity)
    {
        DiscoveryData discoveryData = new DiscoveryData();
        discoveryData.supportedUAFVersions.addAll(UafVersionSelector.FC_VERSION_SET.keySet());
        // Reverse natural order puts 1.1 before 1.0.
        Collections.sort(discoveryData.supportedUAFVersions, Collections.reverseOrder());

        try {
            AuthenticatorManager authenticatorManager = AuthenticatorManager.instance(activity);

            for (Authenticator authenticator : authenticatorManager.getAuthenticators()) {
                DiscoveryData.Authenticator discoveryAuthenticator = new DiscoveryData.Authenticator();

                Logger.i("ConfigReporter",
                        "Authnr: " + authenticator.getId());

                List<Version> upvList = UafVersionSelector.AS_UPV_SET.get(authenticator.authnrInfo.assertionScheme);

                // Example: a UAFV1TLV authenticator with ASM versions [1.0] keeps [1.0] and is
                // listed, while one whose ASM versions share nothing with [1.0, 1.1] is left out.
                discoveryAuthenticator.supportedUAFVersions.addAll(upvList);
                discoveryAuthenticator.supportedUAFVersions.retainAll(authenticator.authnrInfo.asmVersions);
                if (!discoveryAuthenticator.supportedUAFVersions.isEmpty())
                {
                    // A null or empty title or description is replaced with fixed placeholder
                    // text.
                    discoveryAuthenticator.title = authenticator.authnrInfo.title;
                    if (discoveryAuthenticator.title == null || discoveryAuthenticator.title.equals(""))
                        discoveryAuthenticator.title = "title";
                    discoveryAuthenticator.aaid = authenticator.authnrInfo.aaid;
                    discoveryAuthenticator.description = authenticator.authnrInfo.description;
                    if (discoveryAuthenticator.description == null || discoveryAuthenticator.description.equals(""))
                        discoveryAuthenticator.description = "description";
                    discoveryAuthenticator.assertionScheme = authenticator.authnrInfo.assertionScheme;
                    discoveryAuthenticator.authenticationAlgorithm = authenticator.authnrInfo.authenticationAlgorithm;
                    discoveryAuthenticator.attestationTypes = authenticator.authnrInfo.attestationTypes;
                    discoveryAuthenticator.userVerification = authenticator.authnrInfo.userVerification;
                    discoveryAuthenticator.keyProtection = authenticator.authnrInfo.keyProtection;
                    discoveryAuthenticator.matcherProtection = authenticator.authnrInfo.matcherProtection;
                    discoveryAuthenticator.attachmentHint = authenticator.authnrInfo.attachmentHint;
                    discoveryAuthenticator.isSecondFactorOnly = authenticator.authnrInfo.isSecondFactorOnly;
                    discoveryAuthenticator.tcDisplay = authenticator.authnrInfo.tcDisplay;
                    discoveryAuthenticator.tcDisplayContentType = authenticator.authnrInfo.tcDisplayContentType;
                    discoveryAuthenticator.icon = authenticator.authnrInfo.icon;
                    discoveryAuthenticator.supportedExtensionIDs = authenticator.authnrInfo.supportedExtensionIDs;
                    discoveryAuthenticator.tcDisplayPNGCharacteristics = authenticator.authnrInfo.tcDisplayPNGCharacteristics;
                    // PNG characteristics are dropped for any declared content type other than
                    // image/png; a null content type keeps them.
                    if (discoveryAuthenticator.tcDisplayContentType != null && !discoveryAuthenticator.tcDisplayContentType.equals("image/png"))
                        discoveryAuthenticator.tcDisplayPNGCharacteristics = null;

                    discoveryData.availableAuthenticators.add(discoveryAuthenticator);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error while processing UAF discovery", e);
        }

        return discoveryData;
    }

    /**
     * Asks the external client for discovery data with a DISCOVER intent and decodes its JSON.
     * Returns null when the proxy class is missing, when init or process fails, or when no data
     * comes back; the caller treats null as no contribution.
     */
    private static DiscoveryData getRemoteDiscoveryData(Activity activity)
    {
        IAppSDK fidoClient = null;

        try {
            fidoClient = new UafAppSDKProxy(IAppSDK.ClientLocation.REMOTE_CLIENT);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "Error while getting discovery data", e);
        }
        if (fidoClient != null) {
            if (fidoClient.init(activity) == ResultType.SUCCESS) {
                FidoIn fidoInput = new FidoIn();
                fidoInput.callerActivity = activity;

                fidoInput.uafIntent = UAFIntentType.DISCOVER.name();
                FidoOut fidoOutput = fidoClient.process(fidoInput);
                if (fidoOutput.fidoStatus == ResultType.SUCCESS) {
                    if(fidoOutput.discoveryData != null)
                        return new Gson().fromJson(fidoOutput.discoveryData, DiscoveryData.class);
                }
            }
        }
        return null;
    }
}
