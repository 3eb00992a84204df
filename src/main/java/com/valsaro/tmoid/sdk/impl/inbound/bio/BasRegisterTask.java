/*
 * Runs one registration as a RunnerCallable. Each call builds a BasProxyApi around a DorroTro for
 * the starter activity and passes the IAMUser to performRegistration. The returned string, or an
 * AgentException, is then wrapped in a RunnerResponse.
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

public class BasRegisterTask extends RunnerCallable<String>
{
    IAMUser iamUser;
    Activity starterActivity;
    @Inject
    Store<AppAction, State> store;

    public BasRegisterTask(IAMUser iamUser, Activity starterActivity)
    {
        // Injection runs before the fields are assigned, so store is already set when the
        // constructor returns.
        Injection.instance().getComponent().inject(this);
        this.iamUser = iamUser;
        this.starterActivity = starterActivity;
    }

    @Override
    public RunnerResponse<String> call()
    {
        // A new DorroTro is built on every call, so each run creates its own SDK client.
        BasProxyApi basProxyApi = new BasProxyApi(new DorroTro(starterActivity));
        try
        {
            String result = basProxyApi.performRegistration(iamUser);
            return RunnerResponse.success(result);
        }
        catch (AgentException e)
        {
            return RunnerResponse.error(e);
        }
    }
}
