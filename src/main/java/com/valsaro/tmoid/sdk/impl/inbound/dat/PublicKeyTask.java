/*
 * Runs the device-key registration request and returns the server's answer as a RunnerResponse. It
 * obtains the device DH public key, encodes it as configured, and posts it as JSON to the
 * configured init-registration URL. The body also carries the push id, cipher name, transaction
 * id, client id and device details. Dependencies are injected in the constructor before
 * configuration is read from the state holder. Remote-event actions are dispatched before sending
 * and after the response.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.HttpClient;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import io.reactivex.functions.Function;

import javax.crypto.interfaces.DHPublicKey;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PublicKeyTask extends RunnerCallable<String> {

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    Store<AppAction, State> store;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    ActionCreator actionCreator;

    @Inject
    Context context;

    Configuration configuration;


    /**
     * Injection must come first because the next line uses the injected iamAgentStateHolder.
     */
    public PublicKeyTask() {
        Injection.instance().getComponent().inject(this);
        this.configuration = iamAgentStateHolder.getConfiguration();
    }

    @Override
    public RunnerResponse<String> call() {

        String key_encoding = configuration.getDAT_KEY_ENCODING();
        ConsumerCallback<RunnerResponse<String>> consumer = new ConsumerCallback<>();
        Timber.d("Using PROTOCOL_KEY_ENCODING:" + key_encoding);

        RunnerResponse<String> response;

        try {
            // (new device keys are forced when configuration.isDAT_ALWAYS_CREATE_DEVICE_KEYS() == true)

            KeyPairHelper kph = new KeyPairHelper();
            // New keys are forced when configuration asks for it, otherwise stored keys are
            // reused; a key that is not a DH key would throw ClassCastException, which is not
            // caught here.
            DHPublicKey dhPublicKey = (DHPublicKey) kph.getDevicePublickKey(configuration.isDAT_ALWAYS_CREATE_DEVICE_KEYS(), this.context);
            String device_pk = kph.encodeDHPublicKey(dhPublicKey, key_encoding);
            Timber.d("device_pk for PublicKeyTask  - ", device_pk);

            // An empty fcmId leaves FCM_ID out of the body; a null one would throw
            // NullPointerException at the isEmpty check.
            String fcmId = store.getState().datInfo().fcmId();

            // The encoded key is recorded before any network call, so it is set even when the
            // request later fails.
            actionCreator.setInitDatPublicKey(device_pk);
            JSONObject request = new JSONObject();
            try {
                request.put("Device_PK", device_pk);

                if (!fcmId.isEmpty()) {
                    request.put("FCM_ID", fcmId);
                }

                String openSSLAlgo = configuration.getDAT_GET_DAT_ENCRYPTION_ALGO();
                request.put("Algorithm", openSSLAlgo);

                request.put("trans_id", store.getState().userInfo().transId());

                JSONObject iam = new JSONObject();
                iam.put("client_id", store.getState().userInfo().clientId());
                request.put("iam", iam);

                request.put("device", new IAMHttpUtils().buildDeviceJson());
            } catch (JSONException e) {
                // JSONException becomes an unchecked IllegalStateException, which escapes call()
                // because only CryptoException is caught below.
                throw new IllegalStateException("unable to build JSON post body", e);
            }
            Timber.d("DAT: INIT_REG: sending request to the server: "
                    + request.toString());

            actionCreator.remAction(remActionFactory.getRemActionSender("DAT_Send", this.configuration.getDAT_INIT_REG_HTTP_URL(), null));

            // onErrorReturn turns any stream error into an error RunnerResponse wrapping an
            // AgentException, so the consumer receives a value instead of an error signal.
            new HttpClient(this.configuration.getDAT_INIT_REG_HTTP_URL())
                    .setContentType("application/json; charset=UTF-8")
                    .setMessage(request.toString())
                    .createRunnerResponseObservable().onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                @Override
                public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                    return RunnerResponse.error(new AgentException(throwable));
                }
            })
                    .subscribe(consumer);


            // The response is read from the consumer right after subscribe.
            response = consumer.getResponse();

            // Special Action for storing DAT's RemInfo
            actionCreator.remAction(remActionFactory.getRemAction("DAT_Response", response.isSuccess() ? null : response.getError()));

            // The DAT_Response action just dispatched carries null on success and the response
            // error otherwise.
            if (response.isSuccess()) {
                Timber.d("Publick Key Server Response : %s", "Success");
            } else {
                Timber.e("Publick Key Server Response : %s", response.getError().getMessage());
            }


        } catch (CryptoException e) {

            // Key loading or generation failures are returned as an error response holding an
            // AuthenticationException instead of being thrown.
            response = RunnerResponse.error(new AuthenticationException(e));

            Timber.e("Public Key Server Exception : %s", response.getError().getMessage());
        }
        return response;
    }
}
