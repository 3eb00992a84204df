/*
 * Turns each SIT API request into HTTP calls to the SIT server and builds the matching API
 * response. perform picks the AKA token (the request's own, then the stored one, then a fresh one
 * from requestAkaToken) and sends the call's batch through send, which checks the authentication
 * entry and the call's answer; post does the HTTP exchange for both. The token field is cleared at
 * each perform and set only when a fresh token is fetched, so SitRequestManager learns through
 * getAkaToken whether to store one. Failures surface as AgentException subclasses.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.helperlib.sit.http.AkaTokenRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.AkaTokenResponseWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.GetMsisdnRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.GetMsisdnResponse;
import com.valsaro.tmoid.helperlib.sit.http.ManageConnectivityRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.http.ManagePushTokenRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.ManagePushTokenResponse;
import com.valsaro.tmoid.helperlib.sit.http.ManageServiceRequest;
import com.valsaro.tmoid.helperlib.sit.http.ManageServiceRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.ManageServiceResponse;
import com.valsaro.tmoid.helperlib.sit.http.MultiRequest;
import com.valsaro.tmoid.helperlib.sit.http.MultiResponseWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.Response;
import com.valsaro.tmoid.helperlib.sit.http.ServiceItem;
import com.valsaro.tmoid.helperlib.sit.http.X3GppAuthenticationResponse;
import com.valsaro.tmoid.helperlib.sit.icc.IccAkaAuthResponse;
import com.valsaro.tmoid.helperlib.sit.icc.IccCommunicator;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Talks to the SIT server (Configuration.getSIT_SES_URL()): each call is a JSON batch whose first
 * entry is the 3GPP authentication. Without an AKA token the server challenges the SIM (1003):
 * the challenge goes to the SIM (AUTHENTICATE over the USIM application) and its answer is sent
 * back under the challenge's message id; the server then hands out the AKA token (1000). The
 * other calls send the AKA token with their request.
 */
public class SitRequestWorker {

    /**
     * Timeouts in milliseconds: 15 s to connect, 10 s to wait for data on each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 10000;
    /**
     * Passed to IccCommunicator.performAkaAuthentication as the label of the SIM application that
     * runs the challenge.
     */
    private static final String ICC_APP_LABEL = "USIM";

    /**
     * Supplies the configuration holding the SIT server URL; filled in by the constructor's
     * injection.
     */
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    /**
     * Read for the stored AKA token when a request carries none.
     */
    @Inject
    Store<AppAction, State> store;
    @Inject
    ActionCreator actionCreator;

    private final Context context;
    /**
     * Token fetched during the current perform call, null otherwise; one worker keeps it between
     * calls.
     */
    private String akaToken;

    public SitRequestWorker(Context context) {
        // Injection must come before any request, since perform and post read the injected store
        // and state holder.
        Injection.create(context).getComponent().inject(this);
        this.context = context;
    }

    /**
     * @return the AKA token of the last request, or null
     */
    String getAkaToken() {
        return akaToken;
    }

    BaseSitAPIResponse perform(BaseSitAPIRequest request) throws AgentException {
        // Cleared first so getAkaToken reports only a token fetched by this call, not one left
        // from an earlier request.
        akaToken = null;
        // A token request skips the token lookup and always fetches a new one; the token it
        // carries is not used here.
        if (request instanceof AkaAuthAPIRequest) {
            AkaAuthAPIResponse response = new AkaAuthAPIResponse();
            response.setAkaToken(requestAkaToken());
            return response;
        }
        // Token order: the one the request carries, then the one in the store, then a new one;
        // TextUtils.isEmpty lets both null and empty values fall through.
        String token = request.getAkaToken();
        if (TextUtils.isEmpty(token)) {
            token = store.getState().sitInfo().akaToken();
        }
        if (TextUtils.isEmpty(token)) {
            token = requestAkaToken();
        }
        String deviceId = Utils.getDeviceId(context);
        String imsiEap = Utils.getImsiEap(context);

        if (request instanceof MsisdnDataAPIRequest) {
            // send throws on any failed answer, so msisdnResponse is non-null here.
            GetMsisdnResponse msisdnResponse = send(new GetMsisdnRequestWith3GppAuth(deviceId, imsiEap, token), GetMsisdnResponse.class);
            MsisdnDataAPIResponse response = new MsisdnDataAPIResponse();
            response.setMsisdnData(new MsisdnData(msisdnResponse.getMsisdn(), msisdnResponse.getServiceFingerprint()));
            return response;
        }
        if (request instanceof ManageConnectivityAPIRequest) {
            ManageConnectivityAPIRequest connectivityRequest = (ManageConnectivityAPIRequest) request;
            ManageConnectivityResponse connectivityResponse = send(new ManageConnectivityRequestWith3GppAuth(deviceId,
                    connectivityRequest.getOperation(), connectivityRequest.getDeviceGroup(), imsiEap, token),
                    ManageConnectivityResponse.class);
            ManageConnectivityAPIResponse response = new ManageConnectivityAPIResponse();
            response.setResponseCode(connectivityResponse.getResponseCode());
            response.setEpdgAddresses(connectivityResponse.getEpdgAddresses());
            response.setServiceNames(connectivityResponse.getServiceNames());
            response.setDeviceConfig(connectivityResponse.getDeviceConfig());
            return response;
        }
        if (request instanceof ManagePushTokenAPIRequest) {
            ManagePushTokenAPIRequest pushRequest = (ManagePushTokenAPIRequest) request;
            send(new ManagePushTokenRequestWith3GppAuth(deviceId, pushRequest.getMsisdn(), pushRequest.getServiceName(),
                    pushRequest.getOperation(), pushRequest.getPushToken(), imsiEap, pushRequest.getClientId(), token),
                    ManagePushTokenResponse.class);
            // The push token answer's content is dropped; only its success matters, and an empty
            // API response is returned.
            return new ManagePushTokenAPIResponse();
        }
        if (request instanceof SitAPIRequest) {
            SitAPIRequest sitRequest = (SitAPIRequest) request;
            // Asks for an instance token for the service item, then hands back the token and its
            // expiry.
            ManageServiceResponse serviceResponse = send(new ManageServiceRequestWith3GppAuth(
                    new ServiceItem(sitRequest.getServiceName(), sitRequest.getFingerprint()),
                    ManageServiceRequest.OPERATION_INSTANCE_TOKEN, deviceId, imsiEap, token),
                    ManageServiceResponse.class);
            return new SitAPIResponse(serviceResponse.getInstanceTokenStr(), serviceResponse.getInstanceTokenExpirationTime());
        }
        // An IllegalArgumentException is no AgentException, so SitRequestManager.request lets it
        // through instead of turning it into a response.
        throw new IllegalArgumentException("unknown SIT request " + request.getClass().getName());
    }

    /**
     * Asks for an AKA token, answering the server's challenge with the SIM.
     */
    private String requestAkaToken() throws AgentException {
        String deviceId = Utils.getDeviceId(context);
        AkaTokenResponseWith3GppAuth response = new AkaTokenResponseWith3GppAuth();
        // First round: only the device id is posted, with no IMSI or SIM answer.
        response.setResponses(post(new AkaTokenRequestWith3GppAuth(deviceId)));
        // Fails early only when an error exists and no entries were parsed; otherwise the entries
        // are checked below.
        if (response.generateErrorException() != null && response.getResponses() == null) {
            throw response.generateErrorException();
        }
        X3GppAuthenticationResponse authentication = response.getX3GppAuthenticationResponse();
        // When the server challenges, the challenge goes to the SIM and a second round is posted;
        // without a challenge the first answer is checked for a token directly.
        if (authentication != null && response.isUeChallengedForAka()) {
            IccAkaAuthResponse simAnswer = new IccCommunicator(context)
                    .performAkaAuthentication(authentication.getAkaChallenge(), ICC_APP_LABEL);
            // A DC answer (sync failure with AUTS) counts as a rejection here and is not sent back
            // to the server, so the call fails with AUTHENTICATION.
            if (simAnswer == null || !simAnswer.isSuccessful()) {
                throw new SitServerCommunicationErrorException(SitErrorType.AUTHENTICATION,
                        simAnswer == null ? "the SIM gave no answer" : "the SIM rejected the challenge");
            }
            // A fresh response object keeps the first round's entries from mixing into the check
            // below.
            response = new AkaTokenResponseWith3GppAuth();
            // Second round: IMSI, the SIM's hex answer and the challenge's message id, which ties
            // the answer to that challenge.
            response.setResponses(post(new AkaTokenRequestWith3GppAuth(deviceId, Utils.getImsiEap(context),
                    simAnswer.getResponseData(), authentication.getMessageId())));
        }
        // The token is accepted only with entries, an authentication entry and a valid token;
        // anything else throws the response's error.
        if (response.getResponses() == null || response.getX3GppAuthenticationResponse() == null
                || !response.hasValidAkaToken()) {
            throw response.generateErrorException();
        }
        // Kept in the field too so getAkaToken lets SitRequestManager save it for later requests.
        akaToken = response.getAkaToken();
        return akaToken;
    }

    /**
     * Sends the batch; the 3GPP authentication must pass and the call's own answer (entry 1) must
     * succeed.
     */
    private <T extends Response> T send(MultiRequest request, Class<T> responseClass) throws AgentException {
        MultiResponseWith3GppAuth response = new MultiResponseWith3GppAuth();
        response.setResponses(post(request));
        X3GppAuthenticationResponse authentication = response.getX3GppAuthenticationResponse();
        // Checked before the call's answer: a failed authentication throws its own error even when
        // entry 1 succeeded.
        if (authentication == null) {
            throw new SitServerCommunicationErrorException(SitErrorType.AUTHENTICATION, "no authentication answer");
        }
        if (!authentication.isSuccessful()) {
            throw authentication.generateErrorException();
        }
        T callResponse = response.getResponse(1, responseClass);
        // A missing call answer fails with OTHER, naming the expected response class.
        if (callResponse == null) {
            throw new SitServerCommunicationErrorException(SitErrorType.OTHER, "no answer to " + responseClass.getSimpleName());
        }
        if (!callResponse.isSuccessful()) {
            throw callResponse.generateErrorException();
        }
        return callResponse;
    }

    /**
     * POSTs the batch as a JSON array and returns the answer's entries as JSON texts.
     */
    private ArrayList<String> post(MultiRequest request) throws AgentException {
        // Read on each call, so a changed configuration applies to the next request.
        String url = iamAgentStateHolder.getConfiguration().getSIT_SES_URL();
        if (url == null) {
            throw new SitServerCommunicationErrorException(SitErrorType.OTHER, "no SIT server configured");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // The body is written as UTF-8 JSON and the stream closed before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toJson().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, fails with OTHER and the body is not
            // read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SitServerCommunicationErrorException(SitErrorType.OTHER, "HTTP " + status);
            }
            // The body must be a JSON array of objects, e.g. [{"a":1},{"b":2}] gives two JSON
            // texts; a bare object or a non-object entry throws JSONException.
            JSONArray entries = new JSONArray(read(connection.getInputStream()));
            ArrayList<String> responses = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                responses.add(entries.getJSONObject(i).toString());
            }
            return responses;
        } catch (IOException e) {
            Timber.e(e, "SIT server %s", url);
            throw new CommunicationException(e);
        } catch (JSONException e) {
            // Malformed JSON becomes an OTHER error carrying the parser's message.
            throw new SitServerCommunicationErrorException(SitErrorType.OTHER, "bad answer: " + e.getMessage());
        } finally {
            // Disconnect runs on success and on every failure once the connection object exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory 4096 bytes at a time and decodes it as UTF-8; the stream
     * is closed when done.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream and, with a nonempty buffer, never 0, so the loop
            // stops only at the end.
            while ((n = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
