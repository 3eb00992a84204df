/*
 * Deregisters the current user as a background RunnerCallable. call reads the user, client and
 * transaction ids from the store state, takes a uuid from the access token or else from the auth
 * code, and hands an IAMUser built from them to BasProxyApi.performDeregistration. After that
 * returns, it marks bio registration as false through the ActionCreator, broadcasts a biodelete
 * intent when a Context is present and returns a success response. An AgentException instead
 * becomes an error response.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class BasDeregisterTask extends RunnerCallable<String> {
    @Inject
    Context context;

    @Inject
    Store<AppAction, State> store;

    Activity starterActivity;

    @Inject
    ActionCreator actionCreator;

    /**
     * Injection fills context, store and actionCreator, and call() relies on all three.
     */
    public BasDeregisterTask(Activity starterActivity) {
        Injection.instance().getComponent().inject(this);

        this.starterActivity = starterActivity;

    }

    @Override
    public RunnerResponse<String> call() {
        BasProxyApi basProxyApi = new BasProxyApi(new DorroTro(starterActivity));
        RunnerResponse<String> response;
try {
    UserInfo userInfo = store.getState().userInfo();
    String userId = userInfo.userId();
    String clientId = userInfo.clientId();
    String transId = userInfo.transId();
    // When neither token holds a non-empty uuid, this empty string is what performDeregistration
    // receives.
    String uuid = "";
    // The access token uuid wins over the auth code uuid: a token uuid "a" and an auth code uuid
    // "b" give "a", while a null or empty token uuid falls through to "b".
    if (store.getState().accessToken() != null && store.getState().accessToken().uuid() != null && !store.getState().accessToken().uuid().isEmpty()) {
        uuid = store.getState().accessToken().uuid();
    } else if (store.getState().authCode()!=null && store.getState().authCode().uuid() != null && !store.getState().authCode().uuid().isEmpty()) {
        uuid = store.getState().authCode().uuid();
    }
    // Only transId, userId and clientId come from state; the remaining arguments are a blank
    // string, false and an empty map.
    IAMUser iamUser = new IAMUser(transId, userId, "", false, clientId, new HashMap<>());

    basProxyApi.performDeregistration(iamUser, uuid);
    // The flag is cleared only after performDeregistration returns, so a thrown AgentException
    // leaves it unchanged.
    actionCreator.setBioRegistered(false);

    Intent intent = new Intent("biodelete");
    // Without a Context no broadcast is sent, but the task still reports success.
    if (context != null) {
        context.sendBroadcast(intent);
    } else {
        Timber.d("service destroyed");
    }
    return RunnerResponse.success("Successfully DeRegistered");
} catch (AgentException e) {
    response = RunnerResponse.error(e);
}
        return response;
    }
}
