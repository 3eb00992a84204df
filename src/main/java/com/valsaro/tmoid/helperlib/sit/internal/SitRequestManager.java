package com.valsaro.tmoid.helperlib.sit.internal;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs the helper library's SIT requests through a {@link SitRequestWorker} and hands back the
 * API response: the result, or the failure in the response's AgentException. The AKA token that
 * another request leads to is kept in the store for the next one; the token an AKA token request
 * asks for is handed back, and its caller stores it (GetDatCall), so it is stored once.
 */
public class SitRequestManager {

    @Inject
    ActionCreator actionCreator;

    private final SitRequestWorker worker;

    public SitRequestManager(Context context) {
        Injection.create(context).getComponent().inject(this);
        worker = new SitRequestWorker(context);
    }

    public <T> T request(BaseSitAPIRequest request, Class<T> responseClass) {
        BaseSitAPIResponse response;
        try {
            response = worker.perform(request);
            if (worker.getAkaToken() != null && !(request instanceof AkaAuthAPIRequest)) {
                actionCreator.setAkaToken(worker.getAkaToken());
            }
        } catch (AgentException e) {
            Timber.e(e, "SIT request %s failed", request.getClass().getSimpleName());
            try {
                response = (BaseSitAPIResponse) responseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException reflectionError) {
                throw new IllegalArgumentException(responseClass + " is no SIT API response", reflectionError);
            }
            response.setAgentException(e);
        }
        return responseClass.cast(response);
    }
}
