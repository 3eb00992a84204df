/*
 * Posts a request that returns a device token. It derives an AES key and IV from a Diffie-Hellman
 * agreement between the device private key and a server public key held in the store. With them it
 * encrypts a JSON blob of device identifiers, then sends that blob along with the device public
 * key, transaction id and client id. call runs buildAesKey and then
 * createGetDatDeviceAttributesBlob; the two share the key and IV through instance fields, so this
 * order is required. Send and response events go out through actionCreator. The result is the
 * Device_Details string, an empty string, or an error.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient;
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

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DatTokenTask extends RunnerCallable<String> {

    private final static boolean DEBUG = false;

    @Inject
    Context context;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    @Inject
    Store<AppAction, State> store;
    @Inject
    RemActionFactory remActionFactory;
    @Inject
    ActionCreator actionCreator;

    /**
     * Both are set only by buildAesKey and stay null until it has run.
     */
    byte[] aes_common_key;
    byte[] iv;
    KeyPairHelper kph;
    Configuration configuration;

    static final private long CONNECTION_TIMEOUT = 15000;

    public DatTokenTask() {
        // Injection must come first: iamAgentStateHolder is null until the component fills it, and
        // the next line reads it.
        Injection.instance().getComponent().inject(this);

        this.configuration = iamAgentStateHolder.getConfiguration();
        kph = new KeyPairHelper();
    }


    void buildAesKey() throws NoSuchAlgorithmException, InvalidKeySpecException,
            CryptoException, InvalidKeyException {

        // The server's public key comes from the store's datInfo. It is decoded using the
        // configured key encoding, so it must be stored before call runs.
        String datPk = store.getState().datInfo().publicKey();
        String key_encoding = configuration.getDAT_KEY_ENCODING();

        PublicKey server_eui_pk = kph.decodeDHPublicKey(datPk, key_encoding);
        Timber.d("decoding eui_pk:done");

        PrivateKey prk = kph.getDevicePrivatekKey(context);

        Timber.d("decoding eui_pk");

        // The key agreement pairs the device private key with the server public key. There are two
        // parties, so a single doPhase with lastPhase set to true completes it.
        KeyAgreement keyAgreement = KeyAgreement.getInstance("DH");
        keyAgreement.init(prk);
        keyAgreement.doPhase(server_eui_pk, true);
        byte[] dhCommonSecret = keyAgreement.generateSecret();

        // Shorten the shared secret to the key size of the configured encryption algorithm.
        this.aes_common_key = CryptoUtils.shortenByteArray(dhCommonSecret,
                kph.keyBitSizeByAlgo(configuration.getDAT_GET_DAT_ENCRYPTION_ALGO()));

        // The IV is the 16 bytes right after the key bytes in the same shared secret. For example,
        // a 16-byte key uses secret bytes 0 to 15 and an IV of bytes 16 to 31.
        this.iv = Arrays.copyOfRange(dhCommonSecret,
                aes_common_key.length,
                aes_common_key.length + 16);
    }

    @SuppressLint("HardwareIds")
    private byte[] createGetDatDeviceAttributesBlob (byte[] secret_key, byte[] iv,
            String iid_token)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException,
            CryptoException {

        // Each identifier starts as null, so whatever a SecurityException keeps from being read
        // stays null below.
        String imsi = null;
        String imei = null;
        String msisdn = null;
        Configuration configuration = iamAgentStateHolder.getConfiguration();

        // The reads happen in order. If one throws SecurityException, the values already read are
        // kept and the later ones stay null. For example, if getDeviceId throws, imsi keeps its
        // value while imei and msisdn stay null.
        try {
            imsi = Utils.getSubscriberId(context);
            imei = Utils.getDeviceId(context);
            // A configuration flag swaps the phone's line number for a fixed msisdn value.
            if(configuration.isDAT_USE_HARDCODED_MSISDN()) {
                msisdn = "2015550123";
            } else {
                msisdn = Utils.getLine1Number(context);
            }
        } catch (SecurityException e) {
            Timber.e(e, "Using empty values for imsi, imei and msisdn");
        }

        JSONObject deviceAttributes = new JSONObject();
        try {
            deviceAttributes.put("FCM_ID", iid_token);
            // msisdn is left out entirely when it could not be read.
            if (msisdn != null) {
                deviceAttributes.put("msisdn", msisdn);
            }
            // A null imsi is replaced by a fixed fallback, so imsi is omitted only when it is an
            // empty string.
            if (imsi == null) {
                imsi = "310260000000001";
                Timber.d("telephonyManager.getSubscriberId null, sending hardcoded " + imsi);
            }
            // An empty or null imei is left out rather than sent as an empty field.
            if (imei != null && !imei.equals("")) {
                deviceAttributes.put("imei", imei);
            }
            if (!imsi.equals("")) {
                deviceAttributes.put("imsi", imsi);
            }
            // The device RSA public key, in PEM form, is added alongside the encrypted
            // identifiers.
            String popSigningKey = CryptoUtils.puKToPem(new RsaKeyPairHelper().getDevicePublickKey(context));
            deviceAttributes.put("Pop_Signing_Key", popSigningKey);
        } catch (JSONException e) {
            // The JSONException becomes an unchecked IllegalStateException. call's catch list does
            // not include that type, so it passes out of call.
            throw new IllegalStateException("can't build deviceAttributes element", e);
        }

        byte[] da_blob = deviceAttributes.toString().getBytes(Charset.forName("UTF-8"));

        // AES in CBC mode with PKCS7 padding pads the output up to the next multiple of 16 bytes.
        // For example, a 40-byte JSON string encrypts to 48 bytes.
        Cipher cypher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cypher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret_key, "AES"),
                new IvParameterSpec(iv));

        return cypher.doFinal(da_blob);
    }

    @Override
    public RunnerResponse<String> call() {

        RunnerResponse<String> response;
        // The HTTP observable delivers into this consumer. The response is read from it right
        // after subscribe.
        ConsumerCallback<RunnerResponse<String>> consumer = new ConsumerCallback<>();

        try {

            String fcmId = store.getState().datInfo().fcmId();
            String key_encoding = configuration.getDAT_KEY_ENCODING();

            Timber.d("Using PROTOCOL_KEY_ENCODING:" + key_encoding);

            String device_pk = store.getState().datInfo().initDatPublicKey();

            Timber.d("device_pk for DatTokenTask  - ", device_pk);

            // Must run before the blob is built, since the blob uses aes_common_key and iv.
            buildAesKey();

            byte[] deviceAttributesBlob = createGetDatDeviceAttributesBlob(this.aes_common_key,
                    this.iv,
                    fcmId);

            // build request JSON

            JSONObject datRequest = new JSONObject();
            try {
                // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
                String deviceAttributes = Base64.encodeToString(deviceAttributesBlob, Base64.NO_WRAP);
                datRequest.put("Device_Attributes",  deviceAttributes);
                datRequest.put("Device_PK", device_pk);
                datRequest.put("trans_id", store.getState().userInfo().transId());
                JSONObject iam = new JSONObject();
                iam.put("client_id", store.getState().userInfo().clientId());
                datRequest.put("iam", iam);
                datRequest.put("device", new IAMHttpUtils().buildDeviceJson());
            } catch (JSONException e) {
                throw new IllegalStateException("unable to build JSON post body", e);
            }

            String datUrl = configuration.getDAT_GET_DAT_HTTP_URL();
            // The send event is recorded before the request so it appears even if the post fails.
            actionCreator.remAction(
                remActionFactory.getRemActionSender("DAT_Send", datUrl, null));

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
            response = consumer.getResponse();
            // The response event carries null on success and the error otherwise.
            actionCreator.remAction(
                remActionFactory.getRemAction("DAT_Response",
                    response.isSuccess()? null : response.getError()));

            Timber.e("DAT Token Response : %s", response.isSuccess()? "Success": response.getError().getMessage());

            if(response.isSuccess()) {
                String result = response.getResult();
                Timber.d("got result: "+ result);
                // A quick substring test comes first. If the reply lacks the text entirely,
                // success with an empty string is returned without parsing.
                if(!result.contains("Device_Details")){
                    response = RunnerResponse.success("");
                } else {
                    // A reply that contains the text but is not valid JSON throws JSONException,
                    // which becomes an error below. If the text appears but is not a top-level
                    // key, as in {"x":"Device_Details"}, the result is also an empty string.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("Device_Details")) {
                        response = RunnerResponse.success(jsonObject.getString("Device_Details"));
                    } else {
                        response = RunnerResponse.success("");
                    }
                }
            }
        } catch (NoSuchAlgorithmException
                | InvalidKeyException
                | InvalidKeySpecException
                | NoSuchPaddingException
                | BadPaddingException
                | IllegalBlockSizeException
                | NullPointerException
                | InvalidAlgorithmParameterException
                | JSONException
                | CryptoException e) {
            // Crypto, JSON and null-pointer failures are all wrapped as an AuthenticationException
            // error. Runtime exceptions not in the list still propagate to the caller.
            response = RunnerResponse.error(new AuthenticationException(e));
            Timber.e(e, "DAT Token Exception : %s", response.getError().getMessage());

        }
        return response;
    }

}
