/*
 * Passes a UAF request Intent to another app's FIDO client through UafAppSdkAidl and relays the
 * three callbacks to the caller's response, turning each answer Intent into a FidoOut with
 * UafIntentParser. If the service call throws, a NOT_INSTALLED FidoOut is reported at once
 * instead. getServiceModuleList lists the packages that offer such a client, without this app's
 * own.
 */
package com.dorrotro.android.client.appsdk.commlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.uaf.UafIntentParser;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.AppFinder;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkAidl;

import java.util.ArrayList;
import java.util.List;

/** A FIDO client of another app, reached through its bound FIDO_OPERATION service. */
public class UafAidlCommClient implements ICommunicationClient {
    private static final String TAG = UafAidlCommClient.class.getSimpleName();
    private final Context context;

    public UafAidlCommClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(String destination, String operationHeader, Object payload, final ICommunicationClientResponse response) {
        try {
            // The payload must be an Intent; the answer arrives through this callback, not as a
            // return value.
            UafAppSdkAidl.Instance().process((Intent) payload, new ICommunicationClientResponse() {
                @Override
                public void onResponse(String sessionId, Object answer) {
                    // The raw answer Intent is parsed so the caller always receives a FidoOut.
                    response.onResponse(sessionId, UafIntentParser.parseUafResponseIntent((Intent) answer));
                }

                @Override
                public void onError(String errorMessage) {
                    response.onError(errorMessage);
                }

                @Override
                public void onRemoveRequest() {
                    response.onRemoveRequest();
                }
            });
        } catch (UafAppSdkAidl.ServiceException e) {
            Logger.e(TAG, "FIDO client service failed", e);
            // The failure is answered through the same onResponse path, with a null session id and
            // no response message.
            FidoOut out = new FidoOut();
            out.fidoStatus = ResultType.NOT_INSTALLED;
            response.onResponse(null, out);
        }
        // 0 is returned on both paths; the request methods below ignore ids.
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

    /** Packages (other than this app) with a FIDO UAF client service. */
    @Override
    public String[] getServiceModuleList(String operationHeaderType) {
        List<String> packages = new ArrayList<String>();
        // Services found by the client MIME type; a null list yields an empty array.
        List<ResolveInfo> apps = new AppFinder(context, AppFinder.MIME_TYPE_CLIENT).getServiceApps();
        if (apps != null) {
            for (ResolveInfo info : apps) {
                String pkg = info.serviceInfo.packageName;
                // Skips this app's own package and duplicates: two client services in one package,
                // say, give one entry.
                if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        // Order is that of the first service found in each package.
        return packages.toArray(new String[0]);
    }
}
