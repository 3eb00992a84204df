/*
 * Runs one authentication for a given IAMUser as a RunnerCallable, turning the outcome of
 * BasProxyApi.performAuthentication into a RunnerResponse: success carries the returned string and
 * error carries the AgentException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

public class BasAuthenticateTask extends RunnerCallable<String> {
    IAMUser iamUser;

    Activity starterActivity;

    @Inject
    Store<AppAction, State> store;

    /**
     * Injection runs first so the component can fill the store field; the user and activity are
     * then kept for call().
     */
    public BasAuthenticateTask(IAMUser iamUser, Activity starterActivity) {
        Injection.instance().getComponent().inject(this);
        this.iamUser = iamUser;
        this.starterActivity = starterActivity;
    }

    @Override
    public RunnerResponse<String> call() {
        // A new BasProxyApi and DorroTro are built on every call, so repeated runs share no proxy
        // state.
        BasProxyApi basProxyApi = new BasProxyApi(new DorroTro(starterActivity));
        RunnerResponse<String> response;
        try {
            String result = basProxyApi.performAuthentication(iamUser);
            response = RunnerResponse.success(result);
        } catch (AgentException e) {
            response = RunnerResponse.error(e);
        }

        return response;
    }
}
