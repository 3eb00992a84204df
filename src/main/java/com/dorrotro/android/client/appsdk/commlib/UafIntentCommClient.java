package com.dorrotro.android.client.appsdk.commlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.uaf.AppFinder;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * A FIDO client of another app, reached by starting its FIDO_OPERATION activity from the caller's
 * activity. A client that can't be started is answered at once with its status.
 */
public class UafIntentCommClient implements ICommunicationClient {
    private final Context context;

    public UafIntentCommClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(String destination, String operationHeader, Object payload, ICommunicationClientResponse response) {
        Outcome outcome = context instanceof Activity
                ? UafAppSdkIntent.instance().processUAFMessage((Activity) context, (Intent) payload)
                : Outcome.FAILURE;
        if (outcome != Outcome.SUCCESS) {
            FidoOut out = new FidoOut();
            out.fidoStatus = ResultType.fromOutcome(outcome);
            response.onResponse(null, out);
        }
        return 0;
    }

    @Override
    public void waitForResponse(long id) {
    }

    @Override
    public void removeRequest(long id) {
    }

    @Override
    public void postRequest(String destination, String operationHeader, Object payload) {
    }

    /** Packages (other than this app) with a FIDO UAF client activity. */
    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        List<String> packages = new ArrayList<String>();
        List<ResolveInfo> apps = new AppFinder(context, AppFinder.MIME_TYPE_CLIENT).getIntentApps();
        if (apps != null) {
            for (ResolveInfo info : apps) {
                String pkg = info.activityInfo.packageName;
                if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages.toArray(new String[0]);
    }
}
