package com.dorrotro.android.client.appsdk.commlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.dorrotro.android.client.appsdk.uaf.UafIntentParser;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.uaf.AppFinder;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * A FIDO client of another app, reached by starting its FIDO_OPERATION activity for a result. The
 * calling (worker) thread waits while ResultActivity starts the client and hands its result back;
 * a client that can't be started is answered with its status.
 */
public class UafIntentCommClient implements ICommunicationClient {
    private final Context context;

    public UafIntentCommClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(String destination, String operationHeader, Object payload, ICommunicationClientResponse response) {
        Intent result = (Intent) ActivityStarter.startActivityForResult(context, new Intent(context, ResultActivity.class), payload, 0);
        response.onResponse(null, UafIntentParser.parseUafResponseIntent(result));
        return 0;
    }

    /** Starts the client with the UAF request it is handed, and hands the client's result back. */
    public static class ResultActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ActivityStarter.setActivity(this, getIntent());
            if (savedInstanceState != null) {
                return;
            }
            Outcome outcome = UafAppSdkIntent.instance().processUAFMessage(this, (Intent) ActivityStarter.getIncomingData(getIntent()));
            if (outcome != Outcome.SUCCESS) {
                answer(new Intent().putExtra("errorCode", outcome.getUafErrorCode()));
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            answer(data);
        }

        private void answer(Intent data) {
            ActivityStarter.setResult(getIntent(), data);
            finish();
        }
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
