/*
 * Runs the out-of-band registration or authentication exchange for one QR or push message.
 * processMessage checks connectivity and a non-empty message on the caller's thread and reports
 * failures at once; otherwise it cancels the push notification and starts ProcessQRAsync. In the
 * background, the message gives the operation, an optional server URL and an optional reference
 * ID. The task gets an init payload from AppSDK2 and posts an INIT request, then lets AppSDK2
 * process the server reply. It then posts either a CANCEL request or a FINISH request; for FINISH,
 * the server's answer is processed locally once more. The result reaches the completion listener
 * on the main thread, together with the operation field the background task set.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.jsonapi.Message;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OOBRequestProcessor {
    private static final String TAG = OOBRequestProcessor.class.getSimpleName();

    /**
     * Static, so every processor instance shares it; each background run reassigns it from
     * OobReceiver before use.
     */
    private static AppSDK2 appSDK = null;
    /**
     * activity, completionListener and operation belong to the instance; operation stays null
     * until the background task parses the message, so early errors report a null operation.
     */
    private Activity activity;

    private OobReceiver.ICompletionListener completionListener;
    private AppSDK2.Operation operation;

    private String regUrl = null;
    private String authUrl = null;

    public interface RegistrationIdListener {
        void onRegIdReceived(String regId);
    }

    public void setURLs(String regUrl, String authUrl) {
        this.regUrl = regUrl;
        this.authUrl = authUrl;
    }

    /**
     * WITH_RESPONSE accepts SUCCESS only with a non-null response message; WITHOUT_RESPONSE
     * accepts SUCCESS alone (see isResponseValid).
     */
    enum CommandMode {
        WITH_RESPONSE,
        WITHOUT_RESPONSE
    }

    public OOBRequestProcessor() { }

    public void processMessage(Activity activity, String message, OobReceiver.ICompletionListener completionListener) {
        processMessage(activity, message, completionListener, null);
    }

    public void processMessage(Activity activity, String message, OobReceiver.ICompletionListener completionListener, HashMap<String, String> extras) {
        this.activity = activity;
        this.completionListener = completionListener;

        // Did we even get a QR message?
        ResultType resultType;

        // Check that the device is connected to the internet.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if(activeNetwork != null && activeNetwork.isConnected()) {

            // Only emptiness is checked here; the message format is validated later, in the
            // background.
            if(message == null || message.length() == 0) {
                Logger.e(TAG, "Scanned QR code is not valid");
                resultType = ResultType.INVALID_QR;
            } else {
                resultType = ResultType.SUCCESS;
            }
        }
        else {
            Logger.e(TAG, "Device is not connected to internet");
            resultType = ResultType.CONNECTION_ERROR;
        }

        // Any non-success result is reported on the caller's thread before any network request or
        // notification change.
        if(resultType != ResultType.SUCCESS) {
            // Return the error back to the caller immediately.  It is likely that we need to rescan.
            if (this.completionListener != null)
                this.completionListener.onComplete(resultType, null, this.operation);
            else
                Logger.w(TAG, "OobSDKListener is not initialized");

            return;
        }

        // Cancel any notifications that may have come from the push
        NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(GcmIntentService.NOTIFICATION_ID);

        // Process the message on a background thread.
        ProcessQRAsync processQRAsync = new ProcessQRAsync();
        processQRAsync.extras = extras;
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        processQRAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
    }

    /**
     * processMessage sets extras before execute. The ResultData built in doInBackground is handed
     * to onPostExecute on the main thread.
     */
    private class ProcessQRAsync extends AsyncTask<Object, Void, ProcessQRAsync.ResultData> {
        public HashMap<String, String> extras;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.e( TAG, "Processing QR");
        }

        // Handle all the processing of the QR or Push message.
        @Override
        protected ResultData doInBackground(Object... params) {
            Logger.i( ProcessQRAsync.class.getSimpleName(), "doInBackground()" );

            ResultData resultData;
            String oobRefId = null;

            String qrMessage = (String)params[0];
            if(qrMessage == null || qrMessage.length() == 0) {
                resultData = new ResultData(ResultType.FAILURE, "failure");
                return resultData;
            }

            // Every expected failure becomes a ResultData instead of propagating: IOException
            // gives CONNECTION_ERROR, JSONException gives SERVER_ERROR, AppSDKException keeps its
            // own type, and certificate or argument errors give FAILURE.
            try {
                // Fields are split on "|". With two fields, field 0 is the operation and there is
                // no URL or reference ID. With three or more, the fields are URL, operation,
                // unused, then an optional reference ID; e.g. "U|a|x|R1" gives base URL U,
                // OOB_AUTH and ID R1. split drops trailing empty fields, so "U|a|" has two fields
                // and "U" is rejected as an operation. A configured regUrl or authUrl then
                // replaces the URL for its operation, which is the only source of a URL in the
                // two-field form.
                String[] qrCodeParams = qrMessage.split("\\|");
                String oobBaseURL;

                if(qrCodeParams.length == 2) {
                    operation = operation(qrCodeParams[0]);
                    oobRefId = null;
                    oobBaseURL = null;
                } else if (qrCodeParams.length > 2) {
                    oobBaseURL = qrCodeParams[0];
                    operation = operation(qrCodeParams[1]);

                    if(qrCodeParams.length > 3) {
                        oobRefId = qrCodeParams[3];
                    } else {
                        oobRefId = null;
                    }
                } else {
                    throw new AppSDKException(ResultType.SERVER_ERROR);
                }

                // Override servers from QR if this is a separate reg/auth setup
                if (operation == AppSDK2.Operation.OOB_REG && regUrl != null)
                    oobBaseURL = regUrl;
                else if (operation == AppSDK2.Operation.OOB_AUTH && authUrl != null)
                    oobBaseURL = authUrl;

                boolean remote = false;
                // Only the key's presence is checked; its value is ignored.
                if (extras != null)
                    if (extras.containsKey(OobReceiver.OOB_EXTRAS_REMOTE))
                        remote = true;

                appSDK = OobReceiver.instance().getAppSDK2();

                JSONObject jsonData = new JSONObject();
                // Request operation names are a prefix plus the enum name, e.g. INIT_OOB_AUTH, and
                // later CANCEL_ or FINISH_ forms.
                jsonData.put("operation", "INIT_" + operation.toString());
                AppSDK2.RPData rpData = new AppSDK2.RPData();
                rpData.remote = remote;
                rpData.OOBData = qrMessage;
                rpData.callerActivity = activity;

                // AppSDK2 receives the whole raw message as OOBData; any non-success status
                // becomes a generic FAILURE, so the specific status is lost.
                AppSDK2.ResponseData responseData = appSDK.initOperation(operation, rpData);
                if ( responseData.status != ResultType.SUCCESS ) {
                    throw new AppSDKException(ResultType.FAILURE);
                }

                jsonData.put("message", responseData.message);
                // With org.json, putting a null value removes the key, so no oobRefId field is
                // sent when none is known yet.
                jsonData.put("oobRefId", oobRefId);
                if ( extras != null ) {
                    String options = extras.get(OobReceiver.OOB_EXTRAS_OPTIONS);
                    if ( options != null ) {
                        jsonData.put("optionsData", new JSONObject(options));
                    }
                }
                String output = new HttpClient(oobBaseURL, HttpClient.HttpMethod.POST, activity.getApplicationContext()).
                        setAllowedSSLProtocols(new String[0]).
                        setMessage(jsonData.toString()).
                        addHeader("Content-Type", "application/json; charset=UTF-8").
                        sendRequest().getResponse();
                // A null or empty reply is treated as a server error before any JSON parsing.
                if (output == null || "".equals(output)) {
                    throw new AppSDKException(ResultType.SERVER_ERROR);
                }
                JSONObject json = new JSONObject(output);

                // statusCode is read with get().toString(), so numeric and string values compare
                // the same. 4000 continues with the message, 4450 gives CANCELED, 4400 gives
                // SERVER_REG_NOT_FOUND, and any other code gives SERVER_ERROR.
                String resultType = json.get("statusCode").toString();
                Logger.i(TAG, String.format("UAF resultType: %s", resultType));

                String message;

                switch (resultType) {
                    case "4000":
                        message = json.getString("message");
                        break;
                    case "4450":
                        throw new AppSDKException(ResultType.CANCELED);
                    default:
                        throw new AppSDKException("4400".equals(resultType) ? ResultType.SERVER_REG_NOT_FOUND : ResultType.SERVER_ERROR);
                }

                // With step set to INIT, the reply's message is decoded from URL-safe Base64 as
                // JSON, and an oobRefId found inside it replaces the one taken from the message.
                String step = "INIT";
                String oobRefIdTrustEngine = null;
                json = new JSONObject(output);
                if (step.equals("INIT")) {
                    String messageBase64 = json.getString("message");
                    // Malformed Base64 makes Android's decoder throw IllegalArgumentException,
                    // giving FAILURE; decoded text that is not JSON gives SERVER_ERROR.
                    byte[] decode = Base64.decode(messageBase64.getBytes(Charsets.utf8Charset), Base64.URL_SAFE);
                    String processedMessage = new String(decode, Charsets.utf8Charset);
                    JSONObject messageJson = new JSONObject(processedMessage);
                    if (messageJson.has("oobRefId")) {
                        oobRefIdTrustEngine = messageJson.getString("oobRefId");
                    }
                } else if (json.has("additionalInfo")) {
                    JSONObject additionalInfo = json.getJSONObject("additionalInfo");
                    if (additionalInfo.has("oobRefId")) {
                        oobRefIdTrustEngine = additionalInfo.getString("oobRefId");
                    }
                }
                if (oobRefIdTrustEngine != null)
                    oobRefId = oobRefIdTrustEngine;

                //Local UAF
                CommandMode commandMode = CommandMode.WITH_RESPONSE;

                AppSDK2.RPData appSDKData = new AppSDK2.RPData();
                appSDKData.remote = remote;
                appSDKData.callerActivity = activity;
                // All four channel binding keys are present but mapped to null.
                Map<String, String> channelBindings = new HashMap<>();
                channelBindings.put("serverEndPoint", null);
                channelBindings.put("tlsServerCertificate", null);
                channelBindings.put("cid_pubkey", null);
                channelBindings.put("tlsUnique", null);
                appSDKData.channelBindings = channelBindings;

                // The server's still-encoded INIT message is processed locally; under
                // WITH_RESPONSE a successful result must carry a response message to send back.
                AppSDK2.ResponseData processResponse = appSDK.process(appSDKData, message);

                // SUCCESS without a message, or any status other than SUCCESS, NO_MATCH or
                // CANCELED, is forced to FAILURE.
                if ( !isResponseValid(commandMode, processResponse) ) {
                    processResponse.status = ResultType.FAILURE;
                }

                // On a local failure, a CANCEL request is sent only when the decoded server
                // message has non-empty nnlData; its reply is not examined, and the local status
                // becomes the result.
                if ( processResponse.status != ResultType.SUCCESS ) {
                    Logger.e( TAG, "Client error: "+processResponse.status.name() );

                    AppSDK2.Operation oper = operation;
                    HashMap<String, String> optionsData = extras;

                    Message protocolMessage = extractMessage(message);
                    if (protocolMessage.server.nnlData != null && !protocolMessage.server.nnlData.isEmpty()) {
                        JSONObject cancelData = new JSONObject();
                        cancelData.put("operation", "CANCEL_" + oper.toString());
                        cancelData.put("nnlData", protocolMessage.server.nnlData);
                        if (optionsData != null) {
                            String options = optionsData.get(OobReceiver.OOB_EXTRAS_OPTIONS);
                            if (options != null) {
                                cancelData.put("optionsData", new JSONObject(options));
                            }
                        }

                        new HttpClient(oobBaseURL, HttpClient.HttpMethod.POST, activity.getApplicationContext()).
                                setAllowedSSLProtocols(new String[0]).
                                setMessage(cancelData.toString()).
                                addHeader("Content-Type", "application/json; charset=UTF-8").
                                sendRequest().getResponse();
                    }

                    String processMessage = null;
                    // CANCELED gets readable text and other statuses use their enum name; NO_MATCH
                    // and CANCELED therefore also end here, with a null refId.
                    if (processResponse.status == ResultType.CANCELED) {
                        processMessage = "Operation Canceled";
                    } else {
                        processMessage = processResponse.status.name();
                    }
                    resultData = new ResultData(processResponse.status, processMessage);
                } else {
                    //Finish
                    jsonData = new JSONObject();
                    // The FINISH request carries the locally produced response and the oobRefId,
                    // which the INIT reply may have updated.
                    jsonData.put("operation", "FINISH_" + operation.toString());
                    jsonData.put("message", processResponse.message);
                    jsonData.put("oobRefId", oobRefId);
                    if ( extras != null ) {
                        String options = extras.get(OobReceiver.OOB_EXTRAS_OPTIONS);
                        if ( options != null ) {
                            jsonData.put("optionsData", new JSONObject(options));
                        }
                    }

                    output = new HttpClient(oobBaseURL, HttpClient.HttpMethod.POST, activity.getApplicationContext()).
                            setAllowedSSLProtocols(new String[0]).
                            setMessage(jsonData.toString()).
                            addHeader("Content-Type", "application/json; charset=UTF-8").
                            sendRequest().getResponse();
                    if (output == null || output.equals("")) {
                        throw new AppSDKException(ResultType.SERVER_ERROR);
                    }

                    json = new JSONObject(output);
                    // The FINISH status code is kept to choose the final result after the second
                    // local step.
                    String statusCode = json.getString("statusCode");

                    if (output == null || "".equals(output)) {
                        throw new AppSDKException(ResultType.SERVER_ERROR);
                    }
                    JSONObject json1 = new JSONObject(output);

                    String resultType1 = json1.get("statusCode").toString();
                    Logger.i(TAG, String.format("UAF resultType: %s", resultType1));

                    String message1;

                    // Unlike the INIT reply, a code other than 4000 or 4450 still goes on if a
                    // message is present, so the local SDK can process the server's final message
                    // before the code raises an error below; a missing message makes getString
                    // throw, giving SERVER_ERROR.
                    switch (resultType1) {
                        case "4000":
                            message1 = json1.getString("message");
                            break;
                        case "4450":
                            throw new AppSDKException(ResultType.CANCELED);
                        default:
                            if (json1.getString("message") == null) {
                                throw new AppSDKException(ResultType.SERVER_ERROR);
                            } else {
                                message1 = json1.getString("message");
                            }
                            break;
                    }

                    // With step1 set to FINISH, the reference ID can only come from
                    // additionalInfo.oobRefId in the reply, when that field is present.
                    String step1 = "FINISH";
                    String oobRefIdTrustEngine1 = null;
                    JSONObject json11 = new JSONObject(output);
                    if (step1.equals("INIT")) {
                        String messageBase641 = json11.getString("message");
                        byte[] decode = Base64.decode(messageBase641.getBytes(Charsets.utf8Charset), Base64.URL_SAFE);
                        String processedMessage = new String(decode, Charsets.utf8Charset);
                        JSONObject messageJson = new JSONObject(processedMessage);
                        if (messageJson.has("oobRefId")) {
                            oobRefIdTrustEngine1 = messageJson.getString("oobRefId");
                        }
                    } else if (json11.has("additionalInfo")) {
                        JSONObject additionalInfo = json11.getJSONObject("additionalInfo");
                        if (additionalInfo.has("oobRefId")) {
                            oobRefIdTrustEngine1 = additionalInfo.getString("oobRefId");
                        }
                    }
                    if (oobRefIdTrustEngine1 != null)
                        oobRefId = oobRefIdTrustEngine1;

                    //Local UAF
                    if (message1 != null) {
                        // WITHOUT_RESPONSE makes a bare SUCCESS valid, since nothing else is sent
                        // after this step.
                        commandMode = CommandMode.WITHOUT_RESPONSE;

                        AppSDK2.RPData appSDKData2 = new AppSDK2.RPData();
                        appSDKData2.callerActivity = activity;
                        Map<String, String> channelBindings2 = new HashMap<>();
                        channelBindings2.put("serverEndPoint", null);
                        channelBindings2.put("tlsServerCertificate", null);
                        channelBindings2.put("cid_pubkey", null);
                        channelBindings2.put("tlsUnique", null);
                        appSDKData2.channelBindings = channelBindings2;

                        AppSDK2.ResponseData processResponse2 = appSDK.process(appSDKData2, message1);

                        if (!isResponseValid(commandMode, processResponse2)) {
                            processResponse2.status = ResultType.FAILURE;
                        }

                        // A local failure is raised only when the server reported 4000; otherwise
                        // the server code decides the error just below.
                        if (processResponse2.status != ResultType.SUCCESS && "4000".equals(statusCode)) {
                            throw new AppSDKException(processResponse2.status);
                        }
                    }

                    // E.g. 4400 gives SERVER_REG_NOT_FOUND and any other non-4000 code gives
                    // SERVER_ERROR, whatever the local step returned.
                    if (!"4000".equals(statusCode)) {
                        throw new AppSDKException("4400".equals(statusCode) ? ResultType.SERVER_REG_NOT_FOUND : ResultType.SERVER_ERROR);
                    }

                    // A successful result carries the final oobRefId, which is null if neither the
                    // message nor either reply supplied one.
                    resultData = new ResultData(oobRefId);
                }
            } catch (IOException e) {
                Logger.w(TAG, "Failed to execute the Http Post");
                resultData = new ResultData(ResultType.CONNECTION_ERROR, e.getMessage());
            } catch (JSONException e) {
                Logger.w(TAG, "Failed to parse the JSON");
                resultData = new ResultData(ResultType.SERVER_ERROR, e.getMessage());
            } catch (AppSDKException e) {
                Logger.e(TAG, "Failed to extract Protocol Message", e);
                resultData = new ResultData(e.getResultType(), e.getMessage());
            } catch (CertificateEncodingException e) {
                Logger.e(TAG, "Failed to encode HTTPS certificate", e);
                resultData = new ResultData(ResultType.FAILURE, e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "Failed due to illegal arguments");
                resultData = new ResultData(ResultType.FAILURE, e.getMessage());
            }

            return resultData;
        } // end of doInBackground override

        @Override
        protected void onPostExecute(ResultData result) {
            super.onPostExecute(result);

            // This runs on the main thread; operation is the value the background parse set, or
            // null if the parse failed before setting it.
            if(result.message != null)
                Logger.e( TAG, result.message);
            Logger.i(TAG, "refID: " +  result.refId);

            if(completionListener != null)
                completionListener.onComplete(result.type, result.refId, operation);
            else
                Logger.w(TAG, "OobSDKListener is not initialized");
        }

        // nested class for handling the data that will be returned back to the main thread after processing is complete
        class ResultData {
            ResultType type;
            String message;
            String refId;

            /**
             * The failure form always leaves refId null.
             */
            ResultData(ResultType result, String message) {
                this.type = result;
                this.message = message;
                this.refId = null;
            }

            /**
             * The success form always uses type SUCCESS and a fixed message.
             */
            ResultData(String refId) {
                this.type = ResultType.SUCCESS;
                this.message = "Succeeded";
                this.refId = refId;
            }
        }
    } // end of ProcessQRAsync

    // Maps the operation code from the QR/push message to an OOB operation
    private static AppSDK2.Operation operation(String op) {
        // Only the exact lower-case codes "r" and "a" are accepted; anything else, including "R",
        // gives SERVER_ERROR.
        switch (op) {
            case "r":
                return AppSDK2.Operation.OOB_REG;
            case "a":
                return AppSDK2.Operation.OOB_AUTH;
            default:
                throw new AppSDKException(ResultType.SERVER_ERROR);
        }
    }

    // Decodes the URL-safe Base64 protocol message into a Message object
    private static Message extractMessage(String message) {
        Message protocolMessage = new Message();
        // The message is URL-safe Base64 of UTF-8 JSON; Gson parses it and the result is copied
        // into a new Message.
        String decodedMessage = new String(Base64.decode(message.getBytes(Charsets.utf8Charset), Base64.URL_SAFE),
                Charsets.utf8Charset);
        protocolMessage.copy(new Gson().fromJson(decodedMessage, Message.class));
        return protocolMessage;
    }

    private static boolean isResponseValid(CommandMode commandMode, AppSDK2.ResponseData responseData )
    {
        boolean isValid = false;

        switch ( responseData.status )
        {
            case SUCCESS:
                // && binds tighter than ||: SUCCESS is valid with WITH_RESPONSE only if message is
                // non-null, and always with WITHOUT_RESPONSE; NO_MATCH and CANCELED are always
                // valid, and every other status is invalid.
                isValid = (commandMode==CommandMode.WITH_RESPONSE) && (responseData.message!=null) || (commandMode==CommandMode.WITHOUT_RESPONSE);
                break;
            case NO_MATCH:
            case CANCELED:
                isValid = true;
                break;
        }

        return isValid;
    }
}
