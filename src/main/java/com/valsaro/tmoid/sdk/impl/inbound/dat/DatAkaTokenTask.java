/*
 * Exchanges the carrier token held in the store for a device-details string. call() checks the
 * token, builds a JSON body from store state plus the attributes made by
 * createAkaDatDeviceAttributes, posts it through HttpClient, and pulls Device_Details out of the
 * reply. REM actions are dispatched before and after the post. The constructor runs injection and
 * then reads the configuration, so the injection component must be ready before the task is
 * created. Failures inside call()'s main try block come back as an error RunnerResponse instead of
 * being thrown.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.NoAkaTokenException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import io.reactivex.functions.Function;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DatAkaTokenTask extends RunnerCallable<String> {

    @Inject
    ActionCreator actionCreator;

    @Inject
    Store<AppAction, State> store;

    @Inject
    Context context;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    RemActionFactory remActionFactory;

    /**
     * Read once in the constructor and used for the request URL; createAkaDatDeviceAttributes
     * fetches the configuration again on its own.
     */
    Configuration configuration;


    public DatAkaTokenTask() {
        // Injection has to run first: the next line dereferences iamAgentStateHolder, which stays
        // null until the component fills it.
        Injection.instance().getComponent().inject(this);
        configuration = iamAgentStateHolder.getConfiguration();
    }

    @Override
    public RunnerResponse<String> call() {

        ConsumerCallback<RunnerResponse<String>> consumer = new ConsumerCallback<>();
        RunnerResponse<String> response;

        try {
            // A null or empty carrier token ends the task with NoAkaTokenException before any
            // device data is read or any request is sent.
            if (TextUtils.isEmpty(store.getState().sitInfo().akaToken())) {
                response = RunnerResponse.error(new NoAkaTokenException());
            } else {

                // If fcmId is null, JSONObject.put removes the FCM_ID key instead of writing a
                // JSON null, so the body simply omits it.
                String fcmId = store.getState().datInfo().fcmId();

                // Calling method to get the Device Attributes
                JSONObject device_attributes = createAkaDatDeviceAttributes();

                JSONObject datRequest = new JSONObject();

                // A JSONException while building the body becomes an IllegalStateException, which
                // the outer catch (Exception) turns into an AgentException error response.
                try {
                    datRequest.put("trans_id", store.getState().userInfo().transId());

                    JSONObject iam = new JSONObject();

                    iam.put("client_id", store.getState().userInfo().clientId());

                    datRequest.put("iam", iam);

                    datRequest.put("carrier_token", store.getState().sitInfo().akaToken());
                    datRequest.put("FCM_ID", fcmId);
                    datRequest.put("device", new IAMHttpUtils().buildDeviceJson());
                    datRequest.put("Device_Attributes", device_attributes);

                } catch (JSONException e) {
                    throw new IllegalStateException("unable to build JSON post body", e);
                }

                String datUrl = configuration.getDAT_AKA_TOKEN_HTTP_URL();
                // The sender action records the target URL before the post; the DAT_Response
                // action afterwards carries the error on failure, or null on success.
                actionCreator.remAction(this.remActionFactory.getRemActionSender("DAT_Send", datUrl, null));
                new HttpClient(datUrl)
                        .followRedirects(true)
                        .setContentType("application/json; charset=UTF-8")
                        .setMessage(datRequest.toString())
                        .createRunnerResponseObservable()
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(consumer);
                // The result is whatever the consumer captured from the observable, read straight
                // after subscribe.
                response = consumer.getResponse();
                actionCreator.remAction(this.remActionFactory.getRemAction("DAT_Response", response.isSuccess() ? null : response.getError()));

                if (response.isSuccess()) {
                    String result = response.getResult();
                    Timber.d("got result");
                    // The substring test is a quick filter before parsing; the reply can mention
                    // the key without having it at the top level, so the has() check after parsing
                    // makes the final decision.
                    if (result.contains("Device_Details")) {
                        // A reply that is not valid JSON throws JSONException here, which the
                        // outer handler reports as an AuthenticationException rather than an
                        // AgentException.
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Device_Details")) {
                            // getString coerces a non-string value, such as a nested object, into
                            // its JSON text, so the success result is always a string.
                            String deviceDetails = jsonObject.getString("Device_Details");
                            response = RunnerResponse.success(deviceDetails);
                        } else {
                            response = RunnerResponse.error(new AgentException("Unable to get Dat using APP Token"));
                        }
                    } else {
                        response = RunnerResponse.error(new AgentException("Unable to get Dat using APP Token"));
                    }
                } else {
                    // The server's error is replaced by a fixed message; the DAT_Response action
                    // dispatched above still carries the original error.
                    response = RunnerResponse.error(new AgentException("Unable to get Dat using APP Token"));
                    Timber.e("DAT Aka Token Error : %s", response.getError().getMessage());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            response = RunnerResponse.error(new AuthenticationException(e));
            Timber.e("DAT JSONException : %s", response.getError().getMessage());
        } catch (CryptoException e) {
            e.printStackTrace();
            response = RunnerResponse.error(new AgentException(e));
            Timber.e("DAT CryptoException : %s", response.getError().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = RunnerResponse.error(new AgentException(e));
            Timber.e("DAT Aka Token Exception : %s", response.getError().getMessage());
        }

        return response;

    }


    /**
     * Builds the Device_Attributes object. It reads the subscriber id, device id and line number
     * through Utils, adds msisdn, imei and imsi when they are present and non-empty, and then adds
     * the device public key in PEM form as Pop_Signing_Key.
     */
    @SuppressLint("HardwareIds")
    public JSONObject createAkaDatDeviceAttributes() throws CryptoException {
        Configuration configurations = iamAgentStateHolder.getConfiguration();
        String imsi = null;
        String imei = null;
        String msisdn = null;

        try {

            imsi = Utils.getSubscriberId(context);
            imei = Utils.getDeviceId(context);

            // When this configuration flag is set, a fixed value from the code replaces the
            // device's real line number.
            if (configurations.isDAT_USE_HARDCODED_MSISDN()) {
                msisdn = "5550100000";

            } else {
                msisdn = Utils.getLine1Number(context);
            }
        } catch (SecurityException ex) {
            Timber.e(ex, "Using empty values for imsi, imei and msisdn");
        }

        JSONObject deviceAttributes = new JSONObject();
        try {
            if (msisdn != null) {
                deviceAttributes.put("msisdn", msisdn);
            }
            // A null imsi is replaced by a fixed value, so imsi is left out of the attributes only
            // when it came back as an empty string.
            if (imsi == null) {
                imsi = "310260000000001";
                Timber.d("telephonyManager.getSubscriberId null, sending hardcoded " + imsi);
            }
            if (imei != null && !imei.equals("")) {
                deviceAttributes.put("imei", imei);
            }
            if (!imsi.equals("")) {
                deviceAttributes.put("imsi", imsi);
            }
            // Only JSONException is caught in this block, so anything thrown by the key step
            // propagates to call(), whose handlers log it and wrap it.
            String popSigningKey = CryptoUtils.puKToPem(new RsaKeyPairHelper().getDevicePublickKey(context));
            deviceAttributes.put("Pop_Signing_Key", popSigningKey);
        } catch (JSONException ex) {
            throw new IllegalStateException("can't build deviceAttributes element", ex);
        }
        return deviceAttributes;
    }
}
