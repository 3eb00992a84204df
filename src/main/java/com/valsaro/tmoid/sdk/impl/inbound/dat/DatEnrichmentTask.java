/*
 * Sends the stored device public key and transaction id to the enrichment URL over a Network
 * handed in by the caller. call() builds the JSON body from store state, binds the whole process
 * to that network, posts through HttpClientLte, clears the binding, and returns the response, with
 * REM actions before and after the request. The constructor runs injection and takes the
 * configuration snapshot, and the network is kept for the task's lifetime.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.HttpClientLte;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import io.reactivex.functions.Function;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DatEnrichmentTask extends RunnerCallable<String> {

    @Inject
    ActionCreator actionCreator;

    @Inject
    Store<AppAction, State> store;

    @Inject
    Context context;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    /**
     * Used both for the process binding and for building the HTTP client; if it is null, the bind
     * call clears any existing process binding instead of setting one.
     */
    protected Network lteNetwork;
    private static final long CONNECTION_TIMEOUT = 15000; // 15 seconds

    Configuration configuration;

    @Inject
    RemActionFactory remActionFactory;

    public DatEnrichmentTask(Network lteNetwork) {

        // Component injection must come first because the next line dereferences
        // iamAgentStateHolder.
        Injection.instance().getComponent().inject(this);
        configuration = iamAgentStateHolder.getConfiguration();
        this.lteNetwork = lteNetwork;
    }

    @Override
    public RunnerResponse<String> call() {

        ConsumerCallback<RunnerResponse<String>> consumer = new ConsumerCallback<>();
        configuration.getDAT_KEY_ENCODING();
        JSONObject datEnrichRequest = new JSONObject();

        try {
            // A null initDatPublicKey() makes put omit Device_PK from the body; a JSONException
            // here escapes call() as an IllegalStateException because this method has no outer
            // catch.
            String device_pk = store.getState().datInfo().initDatPublicKey();
            datEnrichRequest.put("trans_id", store.getState().userInfo().transId());
            datEnrichRequest.put("Device_PK", device_pk);
            Timber.d("device_pk for DatEnrichmentTask - " , device_pk);
        } catch (JSONException e) {
            throw new IllegalStateException("unable to build JSON post body", e);
        }

        String datUrl = configuration.dat_ENRICHMENT_HTTP_URL();
        actionCreator.remAction(this.remActionFactory.getRemActionSender("DAT_Enrichment", datUrl, null));

        // Bind the process to the LTE network for the request

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 23 and above uses the instance method and API 21–22 uses the older static one; on
        // lower API levels the process is not bound at all.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(lteNetwork);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(lteNetwork);
        }


        datUrl.replace("https", "http");

        // Transport errors are turned into an error RunnerResponse instead of propagating, so the
        // consumer holds a value once subscribe returns.
        new HttpClientLte(datUrl, lteNetwork)
                .followRedirects(true)
                .setMethod("POST")
                .setContentType("application/json")
                .setHeader("Content-Type", "application/json")
                .setMessage(datEnrichRequest.toString())
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);

        // Passing null clears the process binding, so traffic after this point goes back to the
        // system default network.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }


        // The raw response goes back to the caller as is; on failure, its error also goes into the
        // REM action and the log line below.
        RunnerResponse<String> response = consumer.getResponse();
        actionCreator.remAction(this.remActionFactory.getRemAction("DAT_Enrichment_Response", response.isSuccess() ? null : response.getError()));

        Timber.e("Enriched Server Response : %s", response.isSuccess() ? "Success" : response.getError().getMessage());
        return response;
    }

}
