/*
 * Coordinates one or more protocol proxies behind a relying-party message flow. Proxies are
 * registered with addAppSDK and initialized lazily on first use, keeping one successfully
 * initialized proxy per protocol type. initOperation validates the caller's data and builds a
 * URL-safe Base64 JSON init message describing the device, the app, any extensions and the
 * discovered protocols; as a side effect it refills the version-to-proxy map. process then decodes
 * the server's reply, picks a proxy from that map by protocol version and forwards the protocol
 * message to it. Because selectedProxy and proxiesByVersion are shared between calls, process and
 * checkAuthPossible depend on an earlier discovery on the same instance.
 */
package com.dorrotro.android.client.appsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.appsdk.common.DeviceIDUtil;
import com.dorrotro.android.client.appsdk.jsonapi.App;
import com.dorrotro.android.client.appsdk.jsonapi.Device;
import com.dorrotro.android.client.appsdk.jsonapi.DiscoveryInfo;
import com.dorrotro.android.client.appsdk.jsonapi.Message;
import com.dorrotro.android.client.appsdk.jsonapi.Notify;
import com.dorrotro.android.client.appsdk.jsonapi.Protocol;
import com.dorrotro.android.client.appsdk.jsonapi.ProtocolMessage;
import com.dorrotro.android.client.appsdk.jsonapi.Sdk;
import com.dorrotro.android.client.extension.ExtensionManager;
import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.extension.LocationTracker;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSDK2 {
    private static final String logTag = AppSDK2.class.getSimpleName();

    /// Receives RP(Relying party) response
    public static class ResponseData {
        /// Status of operation
        @Expose public ResultType status;

        /// Response message
        @Expose public String message;
    }

    /// Receives RP(Relying party) data
    public static class RPData
    {
        /// Caller activity
        public Activity callerActivity;

        /// Server extensions
        public IExtensionList extensions;

        /// Check only operation
        @Expose public boolean checkPolicy;

        /// Channel bindings
        @Expose public Map<String, String> channelBindings;

        /// gcm ID
        @Expose public String gcmID;

        /// Origin
        @Expose public String origin;

        /// OOB data in case of OOB operation
        @Expose public String OOBData;

        /// Remote or local client
        public boolean remote;

        /// Flag to define if Discovery info should be sent with "init" data.
        public boolean sendDiscoveryInfo = false;
    }

    /// RP operation
    public static enum Operation {
        /// Initiate registration operation
        REG,

        /// Initiate authentication
        AUTH,

        /// Initiate OOB registration
        OOB_REG,

        /// Initiate OOB authentication
        OOB_AUTH,

        /// Delete Registration
        DELETE_REG
    }

    /**
     * Holds the registered proxies. After initProxies, the list holds only the ones that
     * initialized, at most one per protocol type.
     */
    private final List<IAppSDK> proxies = new ArrayList<IAppSDK>();
    /**
     * Maps each protocol version string to the proxy that handles it. It is cleared and rebuilt on
     * every discovery, and selectProxy reads only from here.
     */
    private final Map<String, IAppSDK> proxiesByVersion = new HashMap<String, IAppSDK>();
    /**
     * Set by selectProxy and reused by later calls. A failed lookup leaves it null, and
     * checkAuthPossible treats null as meaning it must discover again.
     */
    private IAppSDK selectedProxy;
    /**
     * Makes initProxies run only once per instance. Proxies added after that point are still
     * iterated by discovery, but they never go through init.
     */
    private boolean initialized = false;
    private Context context;

    /// Default constructor.
    /// @param applicationContext  Application context
    public AppSDK2(Context applicationContext) {
        if (applicationContext == null)
            throw new IllegalArgumentException("Application context must be provided");

        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained.
        this.context = applicationContext.getApplicationContext();
        Logger.i("ConfigReporter", "AppSDK version: V2");
    }

    private void initProxies() {
        if (initialized)
            return;

        // Keyed by protocol type, so the first proxy of each type that reports SUCCESS or
        // ALREADY_INITIALIZED wins. Later proxies of the same type are skipped without calling
        // init.
        Map<ProtocolType, IAppSDK> activeProxies = new HashMap<ProtocolType, IAppSDK>();

        for (IAppSDK proxy : this.proxies) {
            //check if protocol already initialized
            if (activeProxies.containsKey(proxy.getProtocolType()))
                continue;
            ResultType result = proxy.init(context);
            if ((result == ResultType.SUCCESS) || (result == ResultType.ALREADY_INITIALIZED)) {
                activeProxies.put(proxy.getProtocolType(), proxy);
            }
        }

        // Proxies that failed to init are dropped here. The new order follows the HashMap's
        // iteration, not the registration order.
        this.proxies.clear();
        this.proxies.addAll(activeProxies.values());

        initialized = true;
    }

    /// Initialize an operation
    /// @param operation  RP operation
    /// @param rpData RP data
    public ResponseData initOperation(Operation operation, RPData rpData) {
        Logger.i(logTag, "Init called for operation: " + operation.name());
        Operation oobOperation = null;
        // OOB operations must carry OOB data whose embedded operation code matches the requested
        // operation. Non-OOB operations must carry no OOB data at all.
        if ((operation.equals(Operation.OOB_AUTH) || operation.equals(Operation.OOB_REG))) {
            if (rpData.OOBData == null) {
                throw new IllegalArgumentException("OOB data not provided for OOB operation");
            } else {
                // The OOB string is split on '|'. With two parts the code is the first part; with
                // three or more it is the second. For example, 'r|abc' gives 'r' and 'x|a|y' gives
                // 'a'. Trailing empty parts are dropped by split, so 'r|' has one part and raises
                // SERVER_ERROR.
                String[] oobDataElements = rpData.OOBData.split("\\|");
                String operationCode = null;
                if(oobDataElements.length == 2) {
                    operationCode = oobDataElements[0];
                } else if(oobDataElements.length > 2) {
                    operationCode = oobDataElements[1];
                } else {
                    throw new AppSDKException(ResultType.SERVER_ERROR, "Invalid OOB data structure");
                }
                // 'a' maps to OOB_AUTH and 'r' maps to OOB_REG. Any other code raises
                // SERVER_ERROR, and a code that disagrees with the requested operation raises
                // IllegalArgumentException.
                switch (operationCode) {
                    case "a":
                        oobOperation = Operation.OOB_AUTH;
                        break;
                    case "r":
                        oobOperation = Operation.OOB_REG;
                        break;
                    default:
                        throw new AppSDKException(ResultType.SERVER_ERROR, "Not supported operation code in OOB data");
                }
                if (!operation.equals(oobOperation)) {
                    throw new IllegalArgumentException("OOB data operation code does not match requested operation type");
                }
            }
        } else if (rpData.OOBData != null) {
            throw new IllegalArgumentException("OOB data should not be provided for non OOB operation");
        }

        // Proxy init happens only after the RP data has passed validation, so a rejected request
        // never initializes proxies.
        initProxies();

        Message request = new Message();
        request.version = "1.0";
        request.sdk = new Sdk();
        request.sdk.version = "1.3";
        request.device = new Device(this.context);
        request.app = new App(this.context);
        request.oobData = rpData.OOBData;


        List<IExtensionProcessor> extensionProcessors = new ArrayList<IExtensionProcessor>();
        ExtensionList exl = new ExtensionList();

        // The location extension is requested only when the permission is already granted. The
        // tracker processor is added to the manager either way.
        if (LocationTracker.isPermissionGranted(context)) {
        	exl.addExtension("dorrotro.uaf.location", null, false);
        }

        extensionProcessors.add(new LocationTracker(context));

        ExtensionManager extensionManager = new ExtensionManager(extensionProcessors);
        // The extension list passes through the manager's start and then its finish. Only the
        // entries that end up holding data are copied into the message afterwards.
        extensionManager.start(exl, null);

        extensionManager.finish(exl, null);

        //Copy extensions data from the extension list to Message.extensions for correct JSON serialization
        for (com.dorrotro.android.client.appsdk.Extension ex : exl.getExtensions()) {
            if (ex.getData() == null) {
                continue;
            }

            // extensions stays null when no entry has data, and Gson then leaves the field out of
            // the JSON.
            if (request.extensions == null) {
                request.extensions = new ArrayList<>();
            }
            request.extensions.add(ex);
        }

        Logger.i("ConfigReporter", "DeviceInfo : " + request.device.info);

        // Rebuilds request.sdk.protocols and proxiesByVersion from the current proxies. process
        // needs this map later in order to select a proxy.
        discoverProtocols(request, rpData);

        ResponseData responseData = new ResponseData();
        // discoverProtocols always assigns a new list, so in practice the list here is empty
        // rather than null. For DELETE_REG a UAF 1.0 entry is added to the message, but it is not
        // added to proxiesByVersion.
        if (request.sdk.protocols == null || request.sdk.protocols.isEmpty()) {
            if (operation == Operation.DELETE_REG) {
                //UAF is supported in case of DELETE_REG
                request.sdk.protocols.add(new Protocol(ProtocolType.UAF, "1.0"));
            } else {
                //No any protocols supported
                responseData.status = ResultType.NOT_INSTALLED;
                // NOT_INSTALLED comes back with a null message, so callers must check the status
                // before reading the message.
                return responseData;
            }
        }

        GsonBuilder gsonbuilder = new GsonBuilder();
        // Only fields marked with Expose are written, which keeps members such as callerActivity
        // and remote out of the message.
        Gson gson = gsonbuilder.excludeFieldsWithoutExposeAnnotation().create();
        String discoveryRequestJson = gson.toJson(request, Message.class);
        Logger.i(logTag, "Init result JSON: " + discoveryRequestJson);
        // The UTF-8 bytes are encoded URL-safe with no line wraps, giving one unbroken token;
        // process decodes with URL_SAFE to match.
        String encodedData = new String(Base64.encode(discoveryRequestJson.getBytes(Charsets.utf8Charset), Base64.NO_WRAP | Base64.URL_SAFE), Charsets.utf8Charset);

        responseData.status = ResultType.SUCCESS;
        responseData.message = encodedData;

        return responseData;
    }

    /**
     * Probes each UAF proxy with a DISCOVER request and adds a protocol only when at least one UAF
     * version is reported. Every comma-separated entry in that protocol's version string maps to
     * the proxy, so 'uaf_1.0,uaf_1.1' gives two keys. OSTP proxies are added with a fixed version
     * and are not asked anything.
     */
    private void discoverProtocols(Message request, RPData rpData) {
        proxiesByVersion.clear();
        request.sdk.protocols = new ArrayList<Protocol>();

        for (IAppSDK proxy : this.proxies) {
            switch (proxy.getProtocolType()) {
                case UAF:
                    FidoIn discover = new FidoIn();
                    discover.uafIntent = "DISCOVER";
                    discover.callerActivity = rpData.callerActivity;
                    discover.remote = rpData.remote;

                    FidoOut discoverResult = proxy.process(discover);
                    if (discoverResult.fidoStatus == ResultType.SUCCESS) {
                        // discoveryData is parsed with a plain Gson instance, so Expose
                        // annotations do not limit which fields are read.
                        DiscoveryInfo info = new Gson().fromJson(discoverResult.discoveryData, DiscoveryInfo.class);
                        if (!info.supportedUAFVersions.isEmpty()) {
                            boolean isMultiProtocolSupport = AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.multiProtocolSupport)
                                    .getAsBoolean();
                            Protocol protocol = new Protocol(isMultiProtocolSupport, ProtocolType.UAF, info);
                            // Discovery details stay in the message only when the caller set
                            // sendDiscoveryInfo. The protocol and its versions are sent either
                            // way.
                            if (!rpData.sendDiscoveryInfo) {
                                protocol.discoveryInfo = null;
                            }
                            request.sdk.protocols.add(protocol);
                            for (String uafVersion : protocol.protocolVersion.split(",")) {
                                proxiesByVersion.put(uafVersion, proxy);
                            }
                        }
                    }
                    break;
                case OSTP:
                    // OSTP is always advertised as version 0.13, and that same string is the key
                    // selectProxy must receive.
                    Protocol protocol = new Protocol(ProtocolType.OSTP, "0.13");
                    request.sdk.protocols.add(protocol);
                    proxiesByVersion.put(protocol.protocolVersion, proxy);
                    break;
            }
        }
    }

    /// Process RP response
    /// @param rpData  RP data
    /// @param base64RPResponse   RP response
    public ResponseData process(RPData rpData, String base64RPResponse) {

        Message rpMessage = new Message();
        Message response = new Message();
        FidoIn process = new FidoIn();
        process.extensions = rpData.extensions;

        ResponseData responseData = new ResponseData();
        responseData.status = ResultType.SUCCESS;

        // When a push processor can supply a registration id for the message's sender id, that id
        // overrides rpData.gcmID. A JSON parse error is only logged and processing continues.
        try {
            String regId = resolveRegId(base64RPResponse);
            if (regId != null && regId.length() > 0) {
                rpData.gcmID = regId;
            }
        } catch (JSONException e) {
            Logger.e(logTag, "Error parsing Registration Id" + e.toString());
        }


        // The response is decoded a second time here to get the typed Message, using URL_SAFE to
        // match the encoding produced by initOperation.
        String base64DecodedString = new String(Base64.decode(base64RPResponse.getBytes(Charsets.utf8Charset), Base64.URL_SAFE), Charsets.utf8Charset);

        rpMessage.copy(new Gson().fromJson(base64DecodedString, Message.class));

        //check data
        if (rpData.callerActivity == null) {
            // This check runs after decoding, so a malformed response fails before callerActivity
            // is ever looked at.
            throw new IllegalArgumentException("RpData.callerActivity is null");
        }

        if (!rpMessage.version.equals("1.0")) {
            // The later steps run only while the status is SUCCESS, so NOT_COMPATIBLE skips all
            // proxy work and is returned with a null message.
            responseData.status = ResultType.NOT_COMPATIBLE;
        } else {

            // DELETE_REG may omit the top-level protocol because each of its protocol messages
            // names its own.
            if (rpMessage.operation == null ||
                    (rpMessage.protocol == null && !rpMessage.operation.equals(Operation.DELETE_REG.name())))
                throw new IllegalArgumentException("Operation or protocol is null");

            //init response message
            response.version = "1.0";
            response.sdk = new Sdk();
            response.sdk.version = "1.3";
            response.device = new Device(this.context);
            response.app = new App(this.context);

            //prepare fidoIn
            process.channelBindings = rpData.channelBindings;
            process.checkPolicyOnly = rpData.checkPolicy;
            process.origin = rpData.origin;
            process.callerActivity = rpData.callerActivity;
            process.remote = rpData.remote;

            if(!rpMessage.operation.equals(Operation.DELETE_REG.name())) {
                // select right proxy
                try {
                    // A failed lookup sets PROTOCOL_ERROR instead of throwing, which skips the
                    // operation switch below.
                    selectProxy(rpMessage.protocol);
                    response.protocol = rpMessage.protocol;
                    if(selectedProxy.getProtocolType() == ProtocolType.UAF) {
                        // UAF proxies receive CHECK_POLICY when the caller wants only a policy
                        // check, and UAF_OPERATION otherwise; other proxy types get no intent
                        // here.
                        process.uafIntent = process.checkPolicyOnly ? "CHECK_POLICY" : "UAF_OPERATION";
                    }
                } catch (ProtocolType.Exception ex) {
                    Logger.e(logTag, "Failed to select proxy for protocol " + rpMessage.protocol, ex);
                    responseData.status = ResultType.PROTOCOL_ERROR;
                }
            }
        }

        if (responseData.status == ResultType.SUCCESS) {
            // valueOf throws IllegalArgumentException for an operation name that does not match an
            // OperationID constant.
            Message.OperationID operation = Message.OperationID.valueOf(rpMessage.operation);
            Logger.i(logTag, "Processing " + operation);
            switch (operation) {
                case INIT_REG:
                case INIT_AUTH:
                case INIT_OOB_REG:
                case INIT_OOB_AUTH:
                    // For init steps, the push registration id is echoed back in notify and the
                    // server block is copied through. The proxy's response is then wrapped in a
                    // new Base64 message; on failure only the status is set and the message stays
                    // null.
                    response.notify = new Notify();
                    response.notify.gcm = new Notify.NotificationID();
                    response.notify.gcm.id = rpData.gcmID;
                    process.fidoRequest = rpMessage.protocolMessage;

                    response.server = rpMessage.server;
                    FidoOut result = selectedProxy.process(process);
                    responseData.status = result.fidoStatus;

                    if (result.fidoStatus.equals(ResultType.SUCCESS)) {
                        response.protocolMessage = result.fidoResponse;
                        // Unlike initOperation, this Gson applies no Expose filter, so every
                        // non-null field of the response is written.
                        String base64JsonEncoded = new Gson().toJson(response, Message.class);
                        responseData.message = new String(Base64.encode(base64JsonEncoded.getBytes(Charsets.utf8Charset), Base64.NO_WRAP | Base64.URL_SAFE), Charsets.utf8Charset);
                    }
                    break;
                case FINISH_OOB_REG:
                case FINISH_OOB_AUTH:
                case FINISH_REG:
                case FINISH_AUTH:
                    // A finished operation may carry a follow-up DELETE_REG from the server. Only
                    // in that case is the server's protocol message sent to the currently selected
                    // proxy; otherwise the step just reports SUCCESS.
                    if (rpMessage.server != null && rpMessage.server.newOperation != null && rpMessage.server.newOperation.equals(Message.OperationID.DELETE_REG.name()) && rpMessage.server.protocolMessage != null) {
                        Logger.i(logTag, "Processing new operation " + Message.OperationID.DELETE_REG.name());
                        process.fidoRequest = rpMessage.server.protocolMessage;
                        FidoOut deleteResult = selectedProxy.process(process);
                        responseData.status = deleteResult.fidoStatus;
                    } else {
                        responseData.status = ResultType.SUCCESS;
                    }
                    break;
                case DELETE_REG:
                    // Each protocol message selects its own proxy. The status is reset to SUCCESS
                    // for every message, so the value returned is that of the last one handled: a
                    // failed first message followed by a successful second gives SUCCESS. A null
                    // or empty list calls no proxy and returns SUCCESS.
                    if (rpMessage.protocolMessages != null && rpMessage.protocolMessages.size() > 0) {
                        for (ProtocolMessage pm : rpMessage.protocolMessages) {
                            try {
                                selectProxy(pm.protocol);
                                if(selectedProxy.getProtocolType() == ProtocolType.UAF) {
                                    process.uafIntent = "UAF_OPERATION";
                                }
                                process.fidoRequest = pm.protocolMessage;
                                FidoOut rpOut = selectedProxy.process(process);
                                responseData.status = ResultType.SUCCESS;
                                //Return status of delete process only if it is not success.
                                if (!rpOut.fidoStatus.equals(ResultType.SUCCESS)) {
                                    responseData.status = rpOut.fidoStatus;
                                }
                            } catch (ProtocolType.Exception ex) {
                                Logger.e(logTag, "Failed to select proxy for protocol " + pm.protocol, ex);
                                responseData.status = ResultType.PROTOCOL_ERROR;
                            }
                        }
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("Operation id is not supported");
            }
        }

        return responseData;
    }

    /**
     * Looks the version up in the map filled by discoverProtocols, so initOperation must have run
     * first on this instance. An empty map throws. An unknown version also throws, and leaves
     * selectedProxy null.
     */
    private void selectProxy(String protocolVersion) throws ProtocolType.Exception {
        if (proxiesByVersion.isEmpty()) {
            throw new ProtocolType.Exception("No protocols are supported.");
        }

        selectedProxy = proxiesByVersion.get(protocolVersion);
        if (selectedProxy == null) {
            throw new ProtocolType.Exception("Protocol " + protocolVersion + " is not supported.");
        }

        Logger.i(logTag, protocolVersion + " proxy selected");
    }

    /// No-op.
    public void cancel() {
    }

    /// Add SDK instance
    /// @param proxy    SDK proxy object
    /// @return SDK object
    public AppSDK2 addAppSDK(IAppSDK proxy) {
        // Null proxies are ignored. Returning this lets registrations be chained before the first
        // operation triggers init.
        if (proxy != null) this.proxies.add(proxy);
        return this;
    }

    /// Read UAF json format handle string
    /// @param jHandleObject Json object which contain Handle elements
    /// @return UAF handle string
    /// @throws JSONException
    static public String createHandle(JSONObject jHandleObject) throws JSONException {
        // Builds a JSON array string of the form ["uaf_1.0","aaid","keyID"] from the object's
        // values. getString throws JSONException if either key is missing.
        return "[\"uaf_1.0\",\""
                + jHandleObject.getString("aaid")
                + "\",\""
                + jHandleObject.getString("keyID")
                + "\"]";
    }

    /**
     * Reads notify.gcm.senderID from the decoded message, and returns null when notify or gcm is
     * absent. If a sender id is found, a push processor class is loaded by name and its getRegId
     * is called through reflection, so a result comes back only when that class is present.
     * Reflection failures are logged and give null, while a missing senderID key throws
     * JSONException to the caller.
     */
    private String resolveRegId(String base64RPMessage) throws JSONException {
        String senderID = "";
        String base64DecodedString = new String(Base64.decode(base64RPMessage, Base64.URL_SAFE), Charsets.utf8Charset);
        JSONObject json = new JSONObject(base64DecodedString);
        if (!json.isNull("notify")) {
            String notify = json.get("notify").toString();
            json = new JSONObject(notify);
            if (!json.isNull("gcm")) {
                json = json.getJSONObject("gcm");
                senderID = json.getString("senderID");
            }
        }
        if (senderID != null && senderID.length() != 0) {
            try {
                Class<?> clazz = Class.forName("com.dorrotro.android.client.oobsdk.service.PushNotificationProcessor");
                Object o = clazz.getConstructor(Context.class).newInstance(this.context);
                Method method = clazz.getMethod("getRegId", String.class);
                return (String) method.invoke(o, senderID);
            } catch (Exception e) {
                Logger.e(logTag, "Error while initializing PushNotificationProcessorClass" + e.toString());
            }
        }
        return null;
    }

    public ResultType checkAuthPossible(Activity activity, String app_id) {
        return checkAuthPossible(activity, app_id, null);
    }

    public ResultType checkAuthPossible(Activity activity, String app_id, String keyID) {

        // On first use this runs an AUTH init to discover protocols, ignores the init's response,
        // and then picks the uaf_1.0 proxy. Later calls reuse whichever proxy was selected last,
        // which may have been chosen by process.
        if (selectedProxy == null) {
            // 1. Initialize proxy
            RPData rpData = new RPData();
            rpData.callerActivity = activity;
            initOperation(Operation.AUTH, rpData);
            try {
                selectProxy("uaf_1.0");
            } catch (ProtocolType.Exception ex) {
                Logger.e(logTag, "Failed to select proxy for protocol uaf_1.0", ex);
                return ResultType.PROTOCOL_ERROR;
            }
        }

        return selectedProxy.checkAuthPossible(activity, app_id, keyID);
    }

    public String getDeviceId() {
        DeviceIDUtil deviceIDUtil = new DeviceIDUtil(this.context);
        return deviceIDUtil.getDeviceId();
    }

    public JSONObject discover(Activity activity) {
        // Unlike initOperation, this does not touch proxiesByVersion. It returns the discovery
        // JSON from the first UAF proxy that answers SUCCESS, or null if none does.
        initProxies();

        for (IAppSDK proxy : this.proxies) {
            switch (proxy.getProtocolType()) {
                case UAF:
                    FidoIn discover = new FidoIn();
                    discover.uafIntent = "DISCOVER";
                    discover.callerActivity = activity;

                    FidoOut discoverResult = proxy.process(discover);
                    if (discoverResult.fidoStatus == ResultType.SUCCESS) {
                        try {
                            return new JSONObject(discoverResult.discoveryData);
                        } catch (JSONException e) {
                            throw new AppSDKException(ResultType.FAILURE, "Invalid Discovery Data");
                        }
                    }
                    break;
            }
        }
        return null;
    }

    public void clearLocalRegistrations(Activity activity, String appId, String aaid)
    {
        // Deregistration runs as a local DELETE_REG round trip. initOperation fills
        // proxiesByVersion, and then a hand-built server message is encoded and passed to process.
        if(appId != null)
        {
            RPData rpData = new RPData();
            rpData.callerActivity = activity;
            rpData.checkPolicy = false;
            rpData.channelBindings = new HashMap<>();
            rpData.channelBindings.put("serverEndPoint", null);
            rpData.channelBindings.put("tlsServerCertificate", null);
            rpData.channelBindings.put("cid_pubkey", null);
            rpData.channelBindings.put("tlsUnique", null);

            initOperation(Operation.DELETE_REG, rpData);

            // A null aaid becomes an empty string so that the template still receives two values.
            if(aaid == null)
                aaid = "";

            // The template is a DELETE_REG message with one uaf_1.0 protocol message holding a
            // Dereg request. The two %s receive appId and aaid in that order, and keyID is left
            // empty.
            String strDeregRequest = "{\"protocolMessages\":[{\"protocol\":\"uaf_1.0\",\"protocolMessage\":\"[{\\\"header\\\":{\\\"upv\\\":{\\\"major\\\":1,\\\"minor\\\":0},\\\"op\\\":\\\"Dereg\\\",\\\"appID\\\":\\\"%s\\\"},\\\"authenticators\\\":[{\\\"aaid\\\":\\\"%s\\\",\\\"keyID\\\":\\\"\\\"}]}]\"}],\"version\":\"1.0\",\"operation\":\"DELETE_REG\",\"protocol\":\"uaf_1.0\"}";
            strDeregRequest = String.format(strDeregRequest, appId, aaid);
            String base64EncodedString = new String(Base64.encode(strDeregRequest.getBytes(Charsets.utf8Charset), Base64.NO_WRAP | Base64.URL_SAFE), Charsets.utf8Charset);

            // The ResponseData from process is discarded, so the caller is not told whether
            // deregistration succeeded.
            process(rpData, base64EncodedString);
        }
        else
        {
            Logger.e(logTag, "AppId is set null");
        }
    }
}
