/*
 * Bridges a WebView page to the SDK. init enables JavaScript and registers this object under the
 * page-visible name "NNLAppSdk", and onPageFinished records the page URL as the origin and injects
 * a bundled script. The JavaScript-callable methods start AsyncTasks that parse the JSON payload
 * with Gson in the background, replace its origin with the recorded page URL, attach the Activity
 * and call IAppSDK or AppSDK2. Back on the main thread, each task calls the page's named callback
 * function through a javascript: URL. init must run before onPageFinished and before any bridge
 * call, since it creates requestParams and sets activity.
 */
package com.dorrotro.android.client.appsdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrotro.android.client.appsdk.common.WebRequestParams;
import com.dorrotro.android.client.utils.JsonObjectAdapter;
import com.dorrotro.android.client.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class WebAppSDK {
    
    private static final String logTag = WebAppSDK.class.getSimpleName();

    private WebView webView;
    private Activity activity = null;
    private IAppSDK appSdk = null;
    private AppSDK2 appSdk2 = null;
    /**
     * Holds the origin of the last finished page; it is created in init and read by the process
     * and initOperation tasks, so they use the URL of the most recent page, not one carried in the
     * payload.
     */
    private WebRequestParams requestParams = null;
    /**
     * Script text read from the raw resource once and reused on later pages; if the read returns
     * null it stays null and is retried on the next finished page.
     */
    private String injectedScript;
    
    public WebAppSDK(IAppSDK appSdk, AppSDK2 appSdk2) {
        this.activity = null;
        this.appSdk = appSdk;
        this.appSdk2 = appSdk2;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string literal, handling backslashes first so
     * the ones added by later replacements are not doubled. For example, it's becomes it\'s, and a
     * real line break becomes the two characters \n. U+2028 and U+2029 are escaped because
     * JavaScript treats them as line terminators inside string literals.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            // Null passes through, and string concatenation in the callers then writes the word
            // null into the literal.
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
    
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(Activity activity, WebView webView) {
        if (activity==null) {
            throw new IllegalArgumentException();
        }

        requestParams = new WebRequestParams();
        this.webView = webView;
        this.activity = activity;
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Registration takes effect for pages loaded after this call, so init must run before the
        // page is loaded.
        this.webView.addJavascriptInterface(this, "NNLAppSdk");
        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            // false stops scripts on file: URLs from reaching content of any origin; the method
            // exists from API 16, hence the check.
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        CookieManager.setAcceptFileSchemeCookies(true);
        
    }
    
    @JavascriptInterface
    public void deleteSession() {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            
        }
        else {
            CookieManager.getInstance().removeAllCookie();
        }
    }
    
    public void onPageFinished(WebView view, String url) {
        
        // requestParams exists only after init; the origin is the full URL passed in, and the next
        // finished page overwrites it.
        requestParams.setOrigin(url);
        
        if (injectedScript==null) {
            injectedScript = WebRequestParams.readRawFile(activity, "injectedappsdk");
        }
    
        if (injectedScript!=null) {

            Logger.i(logTag, "onPageFinished (" + url + "): Inject injectedappsdk.js");
        
            // evaluateJavascript exists from API 19; older versions run the script through a
            // javascript: URL instead, and the result callback is ignored.
            if (Build.VERSION.SDK_INT < 19) {
                view.loadUrl("javascript:" + injectedScript);
            }
            else {
                view.evaluateJavascript(injectedScript, new ValueCallback<String>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onReceiveValue(String s) {
                    }
                });
            } 
        }
    }
    
    @JavascriptInterface
    public void process(String requestPayload, String callback) {
        // activity is set only by init, so this check is how bridge calls detect that init was
        // skipped.
        if (activity==null) {
            throw new IllegalArgumentException("Init not called");
        }
        WebAppSDK.processAsync asyncTask = new WebAppSDK.processAsync();
        // The task runs doInBackground off the main thread and onPostExecute on it, where the
        // WebView may be used.
        asyncTask.execute(requestPayload,callback);
    }
    
    @JavascriptInterface
    public void initOperation(String operationName, String requestPayload, String callback) {
        if (activity==null) {
            throw new IllegalArgumentException("Init not called");
        }
        WebAppSDK.initOperationAsync asyncTask = new WebAppSDK.initOperationAsync();
        asyncTask.execute(operationName, requestPayload,callback);
    }
    
    @JavascriptInterface
    public void process(String requestPayload, String requestOptions, String callback) {
        if (activity==null) {
            throw new IllegalArgumentException("Init not called");
        }
        WebAppSDK.processV2Async asyncTask = new WebAppSDK.processV2Async();
        asyncTask.execute(requestPayload, requestOptions, callback);
    }
    
    @JavascriptInterface
    public void notifyResponse(String responsePayload, String callback) {
        if (activity==null) {
            throw new IllegalArgumentException("Init not called");
        }
        WebAppSDK.processAsyncNotify asyncTask = new WebAppSDK.processAsyncNotify();
        asyncTask.execute(responsePayload,callback);
    }
    
    private class processAsync extends AsyncTask<Object, Void, FidoOut> {
        
        /**
         * Filled in doInBackground so that onPostExecute, on the main thread, knows which page
         * function to call.
         */
        private String callback = null;
        
        @Override
        protected FidoOut doInBackground(Object... params) {
            FidoOut fidoOut = null;
            String requestPayload = (String)params[0];
            this.callback = (String)params[1];

            // Parse input params from JSON
            GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
            Gson gson = gsonb.create();
            
            FidoIn fidoParams = gson.fromJson(requestPayload, FidoIn.class);
            
            
            // Use the origin of the loaded page
            fidoParams.origin = requestParams.getOrigin();
            
            // If channelBindings is missing - we add default
            if (fidoParams.channelBindings==null) {
                // Default bindings have all four keys present with null values and are used only
                // when the payload has no channelBindings.
                Map<String,String> channelBindings = new HashMap<String,String>();
                channelBindings.put("serverEndPoint",null);
                channelBindings.put("tlsServerCertificate",null);
                channelBindings.put("cid_pubkey",null);
                channelBindings.put("tlsUnique",null);
                fidoParams.channelBindings = channelBindings;
            }
            
            // Initialize AppSDK
            ResultType outcome = appSdk.init(activity);
            
            fidoParams.callerActivity = activity;
            
            // Process with given parameters
            if (outcome==ResultType.SUCCESS || outcome==ResultType.ALREADY_INITIALIZED) {
                // init is called before every process call; ALREADY_INITIALIZED counts as ready,
                // and any other result returns a FidoOut with FAILURE and no response.
                fidoOut = appSdk.process(fidoParams);
            }
            else {
                Logger.e(logTag, "Failed to initialize IAppSDK. Error " + outcome);
                fidoOut = new FidoOut();
                fidoOut.fidoStatus = ResultType.FAILURE;
            }

            return fidoOut;
        }
        
        @Override
        protected void onPostExecute(FidoOut fidoOut) {

            if (callback!=null) {
                // Builds callback('STATUS','response'), with the status as the enum name and the
                // response escaped for the single-quoted literal; for example, callback cb with
                // SUCCESS and a null response gives javascript:cb('SUCCESS','null').
                String js = "javascript:" + callback + "('" + fidoOut.fidoStatus + "','" + escapeJsString(fidoOut.fidoResponse) + "')";
                // Every double quote in the whole URL, callback name included, gets a backslash
                // before loading.
                js = js.replace("\"","\\\"");
                webView.loadUrl(js);
            }
            super.onPostExecute(fidoOut);
        }
        
    }
    
    private class processV2Async extends AsyncTask<Object, Void, String> {
        
        private String callback = null;
        
        @Override
        protected String doInBackground(Object... params) {
            
            if (appSdk2==null)
            {
                // Returning before callback is set leaves it null, so onPostExecute calls nothing
                // on the page.
                return null;
            }
            
            String requestPayload = (String)params[0];
            String requestOptions = (String)params[1];
            this.callback = (String)params[2];

            // Parse input params from JSON
            GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
            Gson gson = gsonb.create();
            
            AppSDK2.RPData rpData = gson.fromJson(requestPayload, AppSDK2.RPData.class);
            
            // Use the origin of the loaded page
            rpData.origin = requestParams.getOrigin();
            
            rpData.callerActivity = activity;
            
            // requestOptions is passed through as the raw string, unparsed.
            AppSDK2.ResponseData responseData = appSdk2.process(rpData, requestOptions);
            // Serialized back to JSON here and parsed again in onPostExecute.
            return gson.toJson(responseData);

        }
        
        @Override
        protected void onPostExecute(String fidoParamsString) {
            
            if (callback!=null) {
                // Parse response from JSON
                GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
                Gson gson = gsonb.create();
                
                AppSDK2.ResponseData responseData = gson.fromJson(fidoParamsString, AppSDK2.ResponseData.class);
                
                if (responseData.message != null) {
                    // Newlines are stripped before escaping, and a null message becomes empty, so
                    // the literal never shows the word null.
                    responseData.message = responseData.message.replace("\n", "");
                }
                else {
                    responseData.message = "";
                }
                
                // The status is passed as its ordinal number, not its name, so the page depends on
                // the declaration order of that enum, with the first constant sent as 0.
                String js = "javascript:" + callback + "(" + responseData.status.ordinal() + ",'" + escapeJsString(responseData.message) + "')";
                webView.loadUrl(js);
            }
            super.onPostExecute(fidoParamsString);
        }
        
    }
    
    private class processAsyncNotify extends AsyncTask<Object, Void, String> {
        
        private String callback = null;
        
        @Override
        protected String doInBackground(Object... params) {
            
            FidoOut fidoOut = null;
            String responsePayload = (String)params[0];
            this.callback = (String)params[1];


            fidoOut = new FidoOut();
            // The ResultType from notifyResponse is wrapped in a FidoOut and serialized; the other
            // FidoOut fields keep their defaults.
            fidoOut.fidoStatus = appSdk.notifyResponse(responsePayload);

            // Serialize result to JSON
            GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
            Gson gson = gsonb.create();
            
            
            return gson.toJson(fidoOut);

        }
        
        @Override
        protected void onPostExecute(String fidoParamsString) {
            
            if (callback!=null) {
                // The whole JSON text goes in as one single-quoted argument after its double
                // quotes are backslash-escaped.
                String js = "javascript:" + callback + "('" + fidoParamsString + "')";
                js = js.replace("\"","\\\"");
                webView.loadUrl(js);
            }
            super.onPostExecute(fidoParamsString);
        }
        
    }
    
    private class initOperationAsync extends AsyncTask<Object, Void, String> {
        
        private String callback = null;
        
        @Override
        protected String doInBackground(Object... params) {
            
            if (appSdk2==null)
            {
                return null;
            }
            
            String operationNameParam = (String)params[0];
            String requestPayload = (String)params[1];
            this.callback = (String)params[2];

            AppSDK2.Operation operationName;
            try {
                // valueOf needs the exact constant name; an unknown name logs, clears callback and
                // returns null, so the page gets no call.
                operationName = AppSDK2.Operation.valueOf(operationNameParam);
            }
            catch (IllegalArgumentException e) {
                Logger.e(logTag, "Unknown operation name");
                this.callback = null;
                return null;
            }

            // Parse input params from JSON
            GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
            Gson gson = gsonb.create();
            
            AppSDK2.RPData fidoRPData = gson.fromJson(requestPayload, AppSDK2.RPData.class);
            
            // Use the origin of the loaded page
            fidoRPData.origin = requestParams.getOrigin();
            
            fidoRPData.callerActivity = activity;
            
            AppSDK2.ResponseData responseData = appSdk2.initOperation(operationName, fidoRPData);
            return gson.toJson(responseData);

        }
        
        @Override
        protected void onPostExecute(String fidoParamsString) {
            
            if (callback!=null) {
                // Parse response from JSON
                GsonBuilder gsonb = JsonObjectAdapter.GsonBuilder();
                Gson gson = gsonb.create();
                
                AppSDK2.ResponseData responseData = gson.fromJson(fidoParamsString, AppSDK2.ResponseData.class);
                
                if (responseData.message != null) {
                    responseData.message = responseData.message.replace("\n", "");
                }
                else {
                    responseData.message = "";
                }
                
                // Same callback format as the options overload of process: the status ordinal and
                // the cleaned message.
                String js = "javascript:" + callback + "(" + responseData.status.ordinal() + ",'" + escapeJsString(responseData.message) + "')";
                webView.loadUrl(js);
            }
            super.onPostExecute(fidoParamsString);
        }
        
    }

}
