/*
 * Handles a deep link whose link_data query parameter holds URL-safe Base64 JSON, takes its
 * oobData and hands it to OobReceiver along with optional extras from the intent. The activity is
 * its own completion listener: it finishes its task stack when processing completes or when any
 * step fails.
 */
package com.dorrotro.android.client.oobsdk.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AppLinkHandlerActivity extends Activity implements OobReceiver.ICompletionListener {

    private static final String logTag = AppLinkHandlerActivity.class.getSimpleName();
    private LinkData linkData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(logTag, "AppLinkHandlerActivity opened");
        try {
            Uri deepLinkData = getIntent().getData();
            // A link without a data URI throws here and ends in the catch below.
            String linkData64Encoded = deepLinkData.getQueryParameter("link_data");
            if (linkData64Encoded != null) {
                // The link value must be unpadded URL-safe Base64 without line breaks.
                byte[] decoded64 = Base64.decode(linkData64Encoded, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String linkDataStr = new String(decoded64, Charsets.utf8Charset);
                Logger.i(logTag, "Link data: " + linkDataStr);
                // A plain Gson instance maps fields by name and does not require @Expose.
                linkData = new Gson().fromJson(linkDataStr, LinkData.class);
                // oobData is the only field used; the request is rejected when it is missing or
                // empty.
                if (linkData.oobData == null || linkData.oobData.isEmpty()) {
                    throw new IllegalArgumentException("oobData is null or empty");
                }
            } else {
                throw new IllegalArgumentException("link_data parameter is not found");
            }
            //Reading extra parameters that application want to receive
            HashMap<String, String> extras = null;
            // The optional "extras" extra is a JSON object of string pairs.
            if (getIntent().hasExtra("extras")){
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                extras = gson.fromJson(getIntent().getStringExtra("extras"), type);
            }

            if(extras == null){
                extras = new HashMap<String, String>();
            }
            // Always sets the "remote" key to an empty value, overwriting any value the caller
            // passed for it.
            extras.put("remote", "");

            // Passing this as the listener makes onComplete end the activity once processing
            // finishes.
            OobReceiver.instance().processMessage(AppLinkHandlerActivity.this, this.linkData.oobData, this, extras);

        } catch (Exception error){
            Logger.e(logTag, "Link data parsing error or incorrect JSON", error);
            // Finishes this activity and the ones below it with the same affinity on any parse or
            // processing failure.
            finishAffinity();
        }
    }

    @Override
    public void onComplete(ResultType result, String details, AppSDK2.Operation op) {
        Logger.i(logTag, "OOBSDK result: " + result);
        finishAffinity();
    }

    private static class LinkData {
        @Expose
        public String callback_url;
        @Expose
        public String oobData;
    }
}
