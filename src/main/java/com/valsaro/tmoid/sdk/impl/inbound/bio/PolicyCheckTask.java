/*
 * Runs one policy check for an IAMUser and uuid on a new BasProxyApi and DorroTro. It returns
 * success with true when performPolicyCheck completes, and an error response when it throws
 * AgentException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerCallable;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;

/**
 * Unlike BasRegisterTask, this class performs no injection itself; the DorroTro it builds injects
 * its own context.
 */
public class PolicyCheckTask extends RunnerCallable<Boolean>
{
    IAMUser iamUser;
    Activity starterActivity;
    String uuid;

    public PolicyCheckTask(IAMUser iamUser, Activity starterActivity, String uuid)
    {
        this.iamUser = iamUser;
        this.starterActivity = starterActivity;
        this.uuid = uuid;
    }

    @Override
    public RunnerResponse<Boolean> call()
    {
        BasProxyApi basProxyApi = new BasProxyApi(new DorroTro(starterActivity));
        try
        {
            basProxyApi.performPolicyCheck(iamUser, uuid);
            // Here true only records that performPolicyCheck returned normally.
            return RunnerResponse.success(true);
        }
        catch (AgentException e)
        {
            return RunnerResponse.error(e);
        }
    }
}
