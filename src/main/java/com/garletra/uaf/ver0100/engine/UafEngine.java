package com.garletra.uaf.ver0100.engine;

import android.app.Activity;
import android.content.Context;

import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.message.AuthenticationRequest;
import com.garletra.uaf.ver0100.message.AuthenticationResponse;
import com.garletra.uaf.ver0100.message.DeregistrationRequest;
import com.garletra.uaf.ver0100.message.RegistrationRequest;
import com.garletra.uaf.ver0100.message.RegistrationResponse;
import com.garletra.uaf.ver0100.message.UafMessage;
import com.garletra.uaf.ver0100.message.UafRequest;
import com.garletra.uaf.ver0100.message.UafResponse;
import com.garletra.uaf.ver0100.types.AuthenticatorRegistrationAssertion;
import com.garletra.uaf.ver0100.types.AuthenticatorSignAssertion;
import com.garletra.uaf.ver0100.types.ChannelBinding;
import com.garletra.uaf.ver0100.types.DeregisterAuthenticator;
import com.garletra.uaf.ver0100.types.FinalChallengeParams;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.garletra.uaf.ver0100.types.Policy;
import com.garletra.uaf.ver0100.types.UafException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorrotro.android.client.appsdk.AsmSelectionUI;
import com.dorrotro.android.client.appsdk.AsmSelectionUIFactory;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.ASMRequest;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateOut;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterOut;
import com.dorrotro.android.client.extension.ExtensionManager;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.extension.LocationTracker;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.JsonObjectAdapter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.StrictTypeAdapter;
import com.dorrotro.android.uaf.extensions.ExtensionList;
import com.dorrotro.android.uaf.extensions.ExtensionLoader;
import com.dorrotro.android.uaf.extensions.JailBreakRiskSignal;
import com.dorrotro.android.uaf.extensions.SafetyNetHelper;
import com.dorrotro.android.uaf.framework.service.Authenticator;
import com.dorrotro.android.uaf.framework.service.AuthenticatorManager;
import com.dorrotro.android.uaf.framework.service.FacetIDsValidator;
import com.dorrotro.android.uaf.framework.service.UafPolicyProcessor;
import com.dorrotro.android.uaf.framework.service.UafProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class implements processing related to the UAF protocol, including
 * policy processing, invoking extensions, and invoking authenticators.
 */
public class UafEngine {

    private static final String TAG = UafEngine.class.getSimpleName();

    /**
     * This method processes a UAF request with the selected authenticators.
     *
     * @param requestTask
     *          The request parameters and environment.
     *
     * @param request
     *          The parsed UAF request object.
     *
     * @param authenticators
     *          The eligible authenticator list, as returned by getAuthenticators().
     *
     * @return
     *          The UAF response as JSON, or null for deregistration.
     *
     */
    public JsonElement process(UafProcessor.UafRequestTask requestTask,
                               Object request,
                               List<Authenticator> authenticators) {

        UafResponse response;
        UafMessage message = (UafMessage) request;
        switch (message.getOperationType()) {
            case Reg:
                response = processRegistration(requestTask, (RegistrationRequest) request, authenticators);
                break;
            case Auth:
                response = processAuthentication(requestTask, (AuthenticationRequest) request, authenticators);
                break;
            case Dereg:
                processDeregister(requestTask, (DeregistrationRequest) request, authenticators);
                response = null;
                break;
            default:
                throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        // Deregistration produces no response body, so null is returned instead of a JSON tree.
        return (response != null) ? new Gson().toJsonTree(response) : null;
    }

    /**
     * Take an incoming UAF message and parse it into a UafRequest.
     * @param parsedMsg A parsed UAF message.
     * @return A UafRequest parsed into a RegistrationRequest, AuthenticationRequest, or DeregistrationRequest.
     * @throws UafException if msg is not parseable, or is unrecognized.
     */
    public Object parseRequest(JsonElement parsedMsg) {
        Object request;
        Gson gson = StrictTypeAdapter.GsonBuilder().create();

        try {
            // The message is parsed twice. This first pass only reads the operation type, and the
            // second pass below builds the concrete request class. Both use the strict adapter.
            UafMessage msg = gson.fromJson(parsedMsg, UafMessage.class);
            if ((msg == null) || !msg.isValid()) {
                throw new UafException(Outcome.PROTOCOL_ERROR);    // Message isn't a UAF message.
            }
            switch (msg.getOperationType()) {
                case Reg:
                    request = gson.fromJson(parsedMsg, RegistrationRequest.class);
                    break;

                case Auth:
                    request = gson.fromJson(parsedMsg, AuthenticationRequest.class);
                    break;

                case Dereg:
                    request = gson.fromJson(parsedMsg, DeregistrationRequest.class);
                    break;

                default:
                    throw new UafException(Outcome.PROTOCOL_ERROR);
            }
            // The concrete type has its own isValid check, so a message with a valid generic
            // header can still be rejected here.
            if (!((UafMessage)request).isValid()) {
                // Do not allow incomplete UAF messages to be processed.
                throw new UafException(Outcome.PROTOCOL_ERROR);
            }
            return request;
        } catch (JsonParseException e) {
           Logger.e(TAG, "Failed to parse message.", e);
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }
    }

    /**
     * Returns the authenticators that are eligible for the operation. This includes filtering based on
     * the policy for the operation.
     *
     * @param requestTask
     *          The request parameter and environment.
     *
     * @param request
     *          The parsed UAF request.
     *
     * @return
     *          A list of eligible authenticators.
     *
     * @throws UafException
     *          If no authenticators are eligible.
     */
    public List<Authenticator> getAuthenticators(UafProcessor.UafRequestTask requestTask,
                                                 Object request) {
        UafMessage message;
        Policy policy;
        List<Authenticator> eligibleAuthenticators;
        List<List<UafPolicyProcessor.AcceptedAuthnr>> acceptedAuthnrList;

        try {
            message = (UafMessage) request;
        } catch (ClassCastException e) {
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }
        if (message == null) {
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        List<Authenticator> authenticators = AuthenticatorManager.instance(requestTask.mActivity).getAuthenticators();
        // An empty or missing authenticator list fails with NO_MATCH before any policy work or
        // dialog.
        if ((authenticators == null) || (authenticators.size() == 0)) {
            Logger.e(TAG, "Failed to get authenticator list.");
            throw new UafException(Outcome.NO_MATCH);
        }

        // For registration, display EULA dialog
        switch (message.getOperationType()) {
            case Reg:
                policy = ((RegistrationRequest) message).policy;

                // The EULA consent is asked only for real registrations, not for policy checks.
                // Any AsmException from the dialog is reported as CANCELED. This happens before
                // the MFAC enabled check below.
                if (!requestTask.mCheckPolicy) {
                    // Ask user for consent before registering any authenticator
                    try {
                        Mfac.Instance().showEulaDialog();
                    }
                    catch (AsmException e) {
                        throw new UafException(Outcome.CANCELED);
                    }
                }
                break;

            case Auth:
                policy = ((AuthenticationRequest) message).policy;

                // Only registered authenticators are eligible
                authenticators = filterRegistered(authenticators, getAppId(requestTask, message));
                break;

            case Dereg:
                // Deregistration returns every known authenticator. It skips the policy filter,
                // the MFAC enabled check and user selection.
                return authenticators;

            default:
                throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        // Verify that MFAC is enabled.
        if (!Mfac.Instance().isEnabled()) {
            Logger.e(TAG, "MFAC is not enabled.");
            throw new UafException(Outcome.NO_MATCH);
        }

        // Process the policy against the available authenticators.
        UafPolicyProcessor polproc = new UafPolicyProcessor(policy.accepted, policy.disallowed,
                authenticators, message.getOperationType(), getAppId(requestTask, message));
        eligibleAuthenticators = polproc.getEligibleAuthnrs();

        // In an authentication policy with no accepted entries, every authenticator counts as
        // accepted instead of none.
        if (message.getOperationType() == OperationHeader.OperationType.Auth
                && policy.accepted.size() == 0) {
            // There are no accepted entries in the policy.
            acceptedAuthnrList = polproc.getAllAuthnrs();
        } else {
            acceptedAuthnrList = polproc.getAcceptedAuthnrs();
        }
        if ((acceptedAuthnrList == null) || (acceptedAuthnrList.size() == 0)) {
            throw new UafException(Outcome.NO_MATCH, "No accepted authenticators");
        }

        Logger.i(TAG, acceptedAuthnrList.size() + " authenticators accepted");

        // Now that we've filtered the authenticators, ask user to select them.
        List<Authenticator> selected = new ArrayList<>();
        // A policy check only needs to know that at least one group was accepted. It returns an
        // empty list and never shows the selection UI.
        if (requestTask.mCheckPolicy) {

            // Skip selection UI completely when only checking the policy
            return selected;
        }

        // Group 0 is the default. The selection UI is shown only when more than one group was
        // accepted.
        int authnrGroupChoice = 0;
        if (acceptedAuthnrList.size() > 1) {
            AsmSelectionUI.OperationType optype;
            if (message.getOperationType() == OperationHeader.OperationType.Reg) {
                optype = AsmSelectionUI.OperationType.Reg;
            } else {
                optype = AsmSelectionUI.OperationType.Auth;
            }
            authnrGroupChoice = selectAuthenticator(requestTask, acceptedAuthnrList, eligibleAuthenticators, optype);
        }
        List<UafPolicyProcessor.AcceptedAuthnr> authnrGroup = acceptedAuthnrList.get(authnrGroupChoice);
        for (UafPolicyProcessor.AcceptedAuthnr acceptedAuthnr : authnrGroup) {
            // acceptedAuthnr.index points into eligibleAuthenticators, the list the policy
            // processor returned, not into the wider authenticators list. setKeyIDs changes the
            // shared Authenticator object, and processAuthentication later reads those key IDs
            // back.
            Authenticator authnr = eligibleAuthenticators.get(acceptedAuthnr.index);
            authnr.setKeyIDs(acceptedAuthnr.keyIDList);
            selected.add(authnr);
        }
        return selected;
    }

    /**
     * Takes a message and returns its operation type.
     *
     * @param request UafMessage
     * @return operation type
     */
    public OperationHeader.OperationType getOperationType(Object request) {
        UafMessage message = (UafMessage) request;
        return message.getOperationType();
    }

    /**
     * Starts extension processing for the UAF request.
     * @param requestTask UAF Request task
     * @param request UAF Request message
     * @return The started extension manager, or null if no extensions are processed
     */
    public ExtensionManager startExtensionProcessing(UafProcessor.UafRequestTask requestTask,
                                                     Object request) {
        UafMessage message;
        try {
            message = (UafMessage) request;
        } catch (ClassCastException e) {
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }
        if (message == null) {
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        // Set up environment for request
        ExtensionManager extManager;
        // Extensions run only for real Reg and Auth operations. A policy-only check or a
        // deregistration gets a null manager.
        if (!requestTask.mCheckPolicy && (message.getOperationType() != OperationHeader.OperationType.Dereg)) {
            List<IExtensionProcessor> extensionProcessors = new ArrayList<>();

            // Built in extensions
            extensionProcessors.add(new SafetyNetHelper(requestTask.mContext));
            extensionProcessors.add(new LocationTracker(requestTask.mContext));
            extensionProcessors.add(new JailBreakRiskSignal());

            // Custom extensions
            List<IExtensionProcessor> customExtensionProcessors = ExtensionLoader.getInstance(requestTask.mContext).loadCustomExtensions();
            if (customExtensionProcessors != null) {
                extensionProcessors.addAll(customExtensionProcessors);
            }

            extManager = new ExtensionManager(extensionProcessors);

            String facetID = getFacetId(requestTask, message);
            String appID = resolveAppId(message, facetID);
            // Deregistration is excluded by the condition above, so every non-Reg message reaching
            // this line is cast as an AuthenticationRequest.
            String challenge = (message.getOperationType() == OperationHeader.OperationType.Reg) ?
                    ((RegistrationRequest)message).challenge : ((AuthenticationRequest)message).challenge;
            // This is built from the same inputs as in processRegistration and
            // processAuthentication. The FC_PARAMS value the extensions receive should therefore
            // match the fcParams sent in the response.
            String finalChallengeStr = buildFinalChallenge(appID, challenge, requestTask.mChannelBindings, facetID);
            HashMap<IExtensionProcessor.ExtProcParamKey, String> parms = new HashMap<>();
            parms.put(IExtensionProcessor.ExtProcParamKey.FACET_ID_KEY, facetID);
            parms.put(IExtensionProcessor.ExtProcParamKey.FC_PARAMS_KEY, finalChallengeStr);
            parms.put(IExtensionProcessor.ExtProcParamKey.PACKAGE_NAME_KEY, requestTask.mCallerPkgName);

            // Start extensions
            extManager.start(new ExtensionList(message.header.exts), parms);

            // Any extensions which change the behavior of the UI shall be passed here eg dorrotro.showWhenLocked.
            if (message.header.exts != null) {
                for (Extension ext : message.header.exts) {
                    if (ext.getId().equals("dorrotro.showWhenLocked")) {
                        requestTask.mShowWhenLocked = true;
                    }
                }
            }

            // Don't send empty exts
            if ((message.header.exts != null) && message.header.exts.isEmpty()){
                // Gson omits null fields by default, so setting the list to null keeps "exts": []
                // out of the serialized request. The same header object is later reused as the
                // response header.
                message.header.exts = null;
            }
        } else {
            extManager = null;
        }

        return extManager;
    }

    /**
     * Ends extension processing and applies the extensions to the UAF response.
     * @param response UAF Response as a JSON object
     * @param extensionManager Extension manager
     * @return UAF Response as a JSON object
     */
    public JsonElement finishExtensionProcessing(JsonElement response, ExtensionManager extensionManager) {

        // Call extensions to process final response
        Gson gson = new Gson();
        UafResponse uafResponse;
        try {
            uafResponse = gson.fromJson(response, UafResponse.class);
            if (uafResponse == null) {
                throw new UafException(Outcome.PROTOCOL_ERROR);
            }
            switch (uafResponse.getOperationType()) {
                case Reg:
                    uafResponse = gson.fromJson(response, RegistrationResponse.class);
                    break;

                case Auth:
                    uafResponse = gson.fromJson(response, AuthenticationResponse.class);
                    break;

                default:
                    throw new UafException(Outcome.PROTOCOL_ERROR);
            }
        } catch (JsonParseException e) {
            Logger.e(TAG, "Failed to parse response.", e);
            throw new UafException(Outcome.PROTOCOL_ERROR);
        }

        // A missing exts list is replaced with an empty one so extensions have a list to add to.
        // It is reset to null below if nothing was added, which keeps an empty "exts" out of the
        // JSON.
        if (uafResponse.header.exts == null) {
            // Create empty extension list so the extensions can add to it.
            uafResponse.header.exts = new ArrayList<>();
        }

        // extensionManager must not be null. startExtensionProcessing returns null for policy
        // checks and deregistration. Deregistration responses would fail the switch above anyway.
        extensionManager.finish(new ExtensionList(uafResponse.header.exts), null);
        // Don't send empty exts
        if (uafResponse.header.exts.isEmpty()){
            uafResponse.header.exts = null;
        }

        return new Gson().toJsonTree(uafResponse);
    }

    /**
     * validateCaller checks the calling process, UID and origin against the message's appID and
     * UAF protocol version. Whatever it throws comes straight out of the caller.
     */
    private static String getFacetId(UafProcessor.UafRequestTask requestTask, UafMessage msg) {
        // Look up or validate facet ID
        FacetIDsValidator facetIDsValidator = new FacetIDsValidator(msg.header.appID, Mfac.Instance().getContext());
        return facetIDsValidator.validateCaller(requestTask.mCallingPid, requestTask.mCallingUid,
                requestTask.mActivity, requestTask.mOrigin, requestTask.mIsLocal, msg.header.upv);
    }

    private static String resolveAppId(UafMessage msg, String facetId) {
        // A null or empty appID falls back to the facet ID. For example, appID "" with facet ID F
        // resolves to F.
        return ((msg.header.appID == null) || (msg.header.appID.length() == 0) ? facetId : msg.header.appID);
    }

    /**
     * Each call validates the caller again through getFacetId: for the policy (in authentication
     * also while filtering) and again during processing.
     */
    private static String getAppId(UafProcessor.UafRequestTask requestTask, UafMessage msg) {
        String facetId = getFacetId(requestTask, msg);
        return resolveAppId(msg, facetId);
    }

    private static List<Extension> getAllowedExtensions(UafRequest request, String authnrAaid) {
        if ((request.header.exts == null) || (request.header.exts.size() == 0)) {
            // No extensions to relay to the authenticator.
            return new ArrayList<>();
        }

        // asmFixes must exist in the config as a JSON object, otherwise getAsJsonObject fails.
        // Per-AAID entries are optional. An entry with "noExtensions": true stops extensions from
        // being relayed to that authenticator.
        JsonElement authExtFixes = Mfac.Instance().getConfig().get(AppSDKConfig.Key.asmFixes).getAsJsonObject().get(authnrAaid);
        boolean noExtensions = (authExtFixes != null)
                && (authExtFixes.getAsJsonObject().get("noExtensions") != null)
                && authExtFixes.getAsJsonObject().get("noExtensions").getAsBoolean();
        if (noExtensions) {
            return new ArrayList<>();
        }

        // This is the request's own list, not a copy.
        return request.header.exts;
    }

    private static UafResponse processRegistration(UafProcessor.UafRequestTask requestTask,
                                                               RegistrationRequest request,
                                                               List<Authenticator> authnrList) {
        Logger.startTimer(TAG, "processRegister");

        String facetId = getFacetId(requestTask, request);
        String appId = resolveAppId(request, facetId);
        UafResponse response;
        List<AuthenticatorRegistrationAssertion> responseAssertions = new ArrayList<>();
        String finalChallengeStr = buildFinalChallenge(appId, request.challenge, requestTask.mChannelBindings, facetId);

        RegisterIn registerIn = new RegisterIn();
        registerIn.appID = appId;
        registerIn.username = request.username;
        registerIn.finalChallenge = finalChallengeStr;

        // Call each selected authenticator
        for (Authenticator authnr : authnrList) {
            AuthenticatorInfo info = authnr.getAuthnrInfo();
            // registerIn is reused for every authenticator. appID, username and finalChallenge are
            // the same for all of them, and attestationType is set again each pass, so each
            // request is serialized from the current values.
            registerIn.attestationType = authnr.getAttestationType();
            try {
                Gson gson = JsonObjectAdapter.GsonBuilder().create();
                ASMRequest asmRequest = new ASMRequest();
                asmRequest.args = (JsonObject) gson.toJsonTree(registerIn);
                asmRequest.exts = getAllowedExtensions(request, info.aaid);

                ASMResponse asmResponse = authnr.register(asmRequest);
                RegisterOut registerOut = gson.fromJson(asmResponse.responseData, RegisterOut.class);

                // Remove extensions if empty, otherwise they will be sent in response.
                if ((asmResponse.exts != null) && asmResponse.exts.isEmpty()){
                    asmResponse.exts = null;
                }
                responseAssertions.add(new AuthenticatorRegistrationAssertion(
                        registerOut.assertionScheme,
                        registerOut.assertion,
                        asmResponse.exts));
            } catch (AsmException e) {
                // The timer is closed before every throw so each started timer is ended exactly
                // once.
                Logger.endTimer(TAG, "processRegister");
                throw new UafException(e.error());
            } catch (Exception e) {
                Logger.w(TAG, "Failed to register: " + info.aaid);
                Logger.endTimer(TAG, "processRegister");
                throw new UafException(Outcome.FAILURE);
            }
        }

        RegistrationResponse registrationResponse = new RegistrationResponse(appId);
        // The request header object becomes the response header. Any change
        // startExtensionProcessing made to header.exts, such as setting an empty list to null,
        // carries into this response.
        registrationResponse.header = request.header;
        registrationResponse.fcParams = finalChallengeStr;
        registrationResponse.assertions = responseAssertions;
        response = registrationResponse;
        Logger.endTimer(TAG, "processRegister");
        return response;
    }

    private static UafResponse processAuthentication(UafProcessor.UafRequestTask requestTask,
                                                                 AuthenticationRequest request,
                                                                 List<Authenticator> authnrList) {
        Logger.startTimer(TAG, "processAuthenticate");

        String facetId = getFacetId(requestTask, request);
        String appId = resolveAppId(request, facetId);
        UafResponse response;
        AuthenticateIn authenticateIn;
        List<AuthenticatorSignAssertion> responseAssertions = new ArrayList<>();
        String finalChallengeStr = buildFinalChallenge(appId, request.challenge, requestTask.mChannelBindings, facetId);

        // Build ASM authenticate_in
        authenticateIn = new AuthenticateIn();
        authenticateIn.appID = appId;
        authenticateIn.finalChallenge = finalChallengeStr;
        authenticateIn.transaction = request.transaction;

        // Call each registered authenticator
        for (Authenticator authnr : authnrList) {
            AuthenticatorInfo info = authnr.getAuthnrInfo();
            if (!authnr.getKeyIDs().isEmpty()) {
                authenticateIn.keyIDs = authnr.getKeyIDs();
            } else {
                authenticateIn.keyIDs = null;
            }
            try {
                Gson gson = JsonObjectAdapter.GsonBuilder().create();
                ASMRequest asmRequest = new ASMRequest();
                asmRequest.args = (JsonObject) gson.toJsonTree(authenticateIn);
                asmRequest.exts = getAllowedExtensions(request, info.aaid);

                ASMResponse asmResponse = authnr.authenticate(asmRequest);
                AuthenticateOut authenticateOut = gson.fromJson(asmResponse.responseData, AuthenticateOut.class);

                // Remove extensions if empty, otherwise they will be sent in response.
                if ((asmResponse.exts != null) && asmResponse.exts.isEmpty()){
                    asmResponse.exts = null;
                }
                responseAssertions.add(new AuthenticatorSignAssertion(
                        info.assertionScheme,
                        authenticateOut.assertion,
                        asmResponse.exts));
            } catch (AsmException e) {
                Logger.endTimer(TAG, "processAuthenticate");
                throw new UafException(e.error());
            } catch (Exception e) {
                // Log and ignore failures from any other authenticators
                Logger.w(TAG, "Failed to authenticate: " + info.aaid);
            }
        }

        // Build authentication response from the assertions
        AuthenticationResponse authenticationResponse = new AuthenticationResponse(appId);
        authenticationResponse.header = request.header;
        authenticationResponse.fcParams = finalChallengeStr;
        authenticationResponse.assertions = responseAssertions;
        response = authenticationResponse;

        Logger.endTimer(TAG, "processAuthenticate");
        return response;
    }

    private static void processDeregister(UafProcessor.UafRequestTask requestTask,
                                          DeregistrationRequest request,
                                          List<Authenticator> authnrList) {

        Logger.startTimer(TAG, "processDeregister");

        List<DeregisterAuthenticator> deregList = request.authenticators;
        String appId = getAppId(requestTask, request);
        // The loop follows the entries named in the request, not authnrList. The whole list is
        // passed on so the manager can match each AAID itself.
        for (DeregisterAuthenticator dereg : deregList) {
            // Extensions are allowed per entry, so the noExtensions fix applies to each AAID
            // separately.
            List<Extension> extensions = getAllowedExtensions(request, dereg.aaid);
            AuthenticatorManager.instance(requestTask.mActivity).deregisterAuthenticator(dereg, authnrList, appId, extensions);
        }

        Logger.endTimer(TAG, "processDeregister");
    }

    private static String buildFinalChallenge(String appId,
                                              String challenge,
                                              String binding,
                                              String facetId) {
        ChannelBinding channelBinding = null;

        // binding is channel-binding JSON. When it is null, the final challenge is built with no
        // channel binding.
        if (binding != null) {
            Gson gson = new Gson();
            channelBinding = gson.fromJson(binding, ChannelBinding.class);
        }

        return new FinalChallengeParams(appId, challenge, facetId, channelBinding).getFinalChallenge();
    }

    private static List<Authenticator> filterRegistered(List<Authenticator> authList, String appID) {
        // This builds a new list and leaves the input unchanged. The result may be empty.
        List<Authenticator> registeredList = new ArrayList<>();
        for (Authenticator authenticator : authList) {
            if (authenticator.isRegistered(appID)) {
                registeredList.add(authenticator);
            }
        }
        return registeredList;
    }

    /**
     * Lets the user select an authenticator group if the selection prompt is enabled.
     * Otherwise the first group is used.
     * @param requestTask Provides information about UAFRequestTask.
     * @param acceptedAuthnrs The list of accepted authenticators. Each element is a group.
     * @param authnrs Eligible authenticators.
     * @param optype Indicates authenticator operation registration or authentication.
     * @return The index to the authenticator group selected by the user within acceptedAuthnrs.
     * @throws UafException if no authenticator is selected.
     */
    private static int selectAuthenticator(UafProcessor.UafRequestTask requestTask,
                                           List<List<UafPolicyProcessor.AcceptedAuthnr>> acceptedAuthnrs,
                                           List<Authenticator> authnrs,
                                           AsmSelectionUI.OperationType optype) {
        int result = 0;    // Default result in case prompt is disabled.

        // asmSelectionEnabled must be present as a boolean in the config. When it is false, the
        // first group is used with no prompt.
        if (!(Mfac.Instance().getConfig().get(AppSDKConfig.Key.asmSelectionEnabled).getAsBoolean())) {
            // User selection prompt is not enabled. Use the first group.
            return result;
        }

        Activity activity = requestTask.mActivity;
        // Without an Activity, the UI is opened with the task's plain Context.
        Context context = (activity == null) ? requestTask.mContext : activity;
        // Convert to AuthenticatorInfo
        List<List<AuthenticatorInfo>> authList = new ArrayList<>();
        AuthenticatorInfo info;
        for (List<UafPolicyProcessor.AcceptedAuthnr> acceptedAuthnr : acceptedAuthnrs) {
            List<AuthenticatorInfo> infoList = new ArrayList<>();
            for (UafPolicyProcessor.AcceptedAuthnr authnr : acceptedAuthnr) {
                // authnr.index points into the eligible list, the same indexing getAuthenticators
                // uses.
                info = authnrs.get(authnr.index).getAuthnrInfo();
                infoList.add(info);
            }
            authList.add(infoList);
        }

        result = AsmSelectionUIFactory.getInstance().createAsmSelectionUIInstance().openUI(
                context, authList, optype, requestTask.mShowWhenLocked);

        // The selection UI returns -1 when the user makes no choice. That is reported as CANCELED.
        // Any other value indexes acceptedAuthnrs.
        if (result == -1) {
            throw new UafException(Outcome.CANCELED);
        }
        return result;
    }
}
