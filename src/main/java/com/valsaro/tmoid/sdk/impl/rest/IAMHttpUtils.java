/*
 * Builds the headers, hashed signatures and web-view URLs used by the SDK's HTTP calls, and logs
 * HttpURLConnection traffic. createIAMHeadersMap assembles request headers and then signs them
 * through buildPopForGet. That method, like buildPopForPost, turns one header map into a list of
 * lowercased names (buildEhts) and a joined value string (buildMd5Source), adds the query or body,
 * hashes the result with SHA-256 and wraps it in a DatPop JWT. The URL builders pick a base
 * address from the configuration, several by the store's isAuthCode flag, and append parameters
 * through addRequestQueryParms. All shared state sits in injected fields that are filled during
 * construction.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.DatPop;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebView;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.ShieldSignature;
import com.valsaro.tmoid.sdk.impl.util.UrlQueryString;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Singleton
public class IAMHttpUtils {
    /**
     * Each flow value is appended as the last "flow" query parameter by the login, app-to-web
     * login, sign-up or forgot-password builder.
     */
    private static final String KEY_FLOW = "flow";
    private static final String FLOW_LOGIN = "login";
    private static final String FLOW_SIGNUP = "signup";
    private static final String FLOW_FORGOT_PASS = "forgotpassword";
    /**
     * Public keys of the JSON object built by buildDeviceJson.
     */
    public static final String OS_VERSION = "os_version";
    public static final String OS = "os";
    public static final String MODEL = "model";
    public static final String DEVICE_ID = "device_id";
    public static final String APP_VERSION = "app_version";
    public static final String SDK_VERSION = "sdk_version";

    @Inject IAMAgentStateHolder iamAgentStateHolder;
    @Inject Store<AppAction, State> store;
    @Inject Context context;
    /**
     * Read once in the constructor and used by the URL builders, while createIAMHeadersMap asks
     * the state holder again on every call.
     */
    Configuration configuration;

    @Inject
    public IAMHttpUtils() {
        // Fills the @Inject fields right away, because the next line needs iamAgentStateHolder
        // before any outside injector runs.
        Injection.instance().getComponent().inject(this);
        this.configuration = iamAgentStateHolder.getConfiguration();
    }

    /**
     * Only the first three headers are signed, because the PoP is computed while the map holds
     * just those entries; X-Device-ID goes in afterwards and stays outside the signature.
     */
    public Map<String, String> createIAMHeadersMap(String url) throws AgentException {
        Configuration config = iamAgentStateHolder.getConfiguration();
        Map<String, String> headers = new HashMap<>();
        String device_agent_string = config.getDEVICE_AGENT() + " Android/" + Build.VERSION.RELEASE;
        Timber.v("result DEVICE_AGENT: " + device_agent_string);
        headers.put("Device-Agent", device_agent_string);
        headers.put("accept-language", AppLocale.getValue(config.getLanguage()));
        headers.put("Authorization", getDatToken());
        headers.put("x-authorization", buildPopForGet(url, headers));
        headers.put("X-Device-ID", Utils.getDeviceIdEncrypted(context));

        return headers;
    }

    /**
     * Falls back to the previous valid DAT when the current one is empty; if both are empty, the
     * empty string becomes the Authorization header.
     */
    private String getDatToken() {
        String currentDat = store.getState().datInfo().datToken();
        if (currentDat.isEmpty()) {
            currentDat = store.getState().datInfo().previousValidDat();
        }
        return currentDat;
    }

    /**
     * With vars {"a","b"} and code "f()", this loads javascript:if
     * ((typeof(a)!='undefined')&&(typeof(b)!='undefined'))
     * {try{f()}catch(e){IAMAgent.log(e);IAMAgent.log('f()');}}; so the code runs only once every
     * named variable exists. A null or empty array leaves out the guard.
     */
    public void execute_javascript(WebView browser, String javascript, String[] vars_to_check) {
        Timber.v("javascript="+javascript);
        if (vars_to_check != null) {
            for (String s:vars_to_check){Timber.v("var: "+s);}
        }
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");

        if (vars_to_check != null && vars_to_check.length>0) {
            sb.append("if (");
            for (int i=0; i<vars_to_check.length; i++) {
                if (i>0) {
                    sb.append("&&");
                }
                sb.append("(").append("typeof(").append(vars_to_check[i]).append(")!='undefined')");
            }
            sb.append(") {");
        }

        sb.append("try{");
        sb.append(javascript);
        // The failing code is logged as a single-quoted JS literal, which is why it is escaped
        // first.
        sb.append("}catch(e){IAMAgent.log(e);IAMAgent.log('"+js_code_to_js_string(javascript)+"');}");

        if (vars_to_check != null && vars_to_check.length>0) {
            sb.append("};");
        }

        browser.loadUrl(sb.toString());
    }

    /**
     * Puts a backslash before every backslash, double and single quote, and writes line breaks as
     * \n and \r. For example, it's becomes it\'s.
     */
    private String js_code_to_js_string(String javascript) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. replaceAll needs the four-backslash replacement to emit one literal
        // backslash.
        return javascript.replace("\\", "\\\\").replaceAll("\"", "\\\\\"").replaceAll("'", "\\\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Repeated values for one header are joined with ", ", so Set-Cookie values a and b become "a,
     * b". The HashMap also keeps the null key that HttpURLConnection uses for the status line.
     */
    public  HashMap<String, String> getResponseHeaders(HttpURLConnection con) {
        HashMap<String, String> h = new HashMap<String, String>();
        for(Map.Entry<String, List<String>> entry: con.getHeaderFields().entrySet()) {
            List<String> values = entry.getValue();
            for (String val: values) {
                String str = h.get(entry.getKey());
                if (str == null) {
                    h.put(entry.getKey(), val);
                } else {
                    h.put(entry.getKey(), str+", "+val);
                }
            }
        }

        return h;
    }

    /**
     * Call this before connecting, since getRequestProperties throws IllegalStateException once
     * the connection is made.
     */
    public void log(HttpURLConnection client) {
        Timber.d("URL="+client.getURL());
        Timber.v("HEADERS:");
        Map<String, List<String>> headers = client.getRequestProperties();
        for (String key: headers.keySet()) {
            Timber.v(key+"="+client.getRequestProperty(key));
        }
    }

    /**
     * getResponseCode opens the connection if needed, so this can send the request and throw
     * IOException.
     */
    public void logResponse(HttpURLConnection client) throws IOException {
        Timber.d("URL="+client.getURL());
        Timber.d("responseCode="+client.getResponseCode());
        Timber.v("HEADERS:");
        HashMap<String,String> headers = getResponseHeaders(client);
        for (Map.Entry<String, String> header: headers.entrySet()) {
            Timber.v("%s = %s",header.getKey(),header.getValue());
        }
    }

    /**
     * Gives the lowercased header names joined by ';' in the map's iteration order, e.g.
     * "device-agent;accept-language;authorization"; Locale.ROOT keeps lowercasing the same on
     * every device locale. A null map gives "".
     */
    public String buildEhts(Map<String, String> headers) {
        StringBuilder ehts = new StringBuilder();
        boolean start = true;

        if (headers != null) {
            for (String header : headers.keySet()) {
                if (!start) {
                    ehts.append(';');
                }
                start = false;
                ehts.append(header.toLowerCase(Locale.ROOT));
            }
        }

        return ehts.toString();
    }

    /**
     * Joins the values with no separator, in the same iteration order as buildEhts, so names and
     * values line up only if the map is unchanged between the two calls.
     */
    public String buildMd5Source(Map<String, String> headers) {
        StringBuilder md5Source = new StringBuilder();

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                md5Source.append(entry.getValue());
            }
        }
        return  md5Source.toString();
    }

    public String buildPopForPost(Map<String, String> headers, String postBody) throws AgentException {
        String ehts = buildEhts(headers);
        String md5Source = buildMd5Source(headers);

        // If there is a post body, we must account for it here
        if (postBody != null) {
            // Removes every backslash, so a body of {"u":"a\/b"} is hashed as {"u":"a/b"}.
            String pb = postBody.replace("\\", "");	// Drop backslash escapes
            md5Source += pb;
            ehts += ";body";
        }
        // Despite the variable name, the digest is SHA-256.
        String md5Sum = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256,  md5Source);
        return new DatPop(ehts, md5Sum).getJwt(context);
    }

    public String buildPopForGet(String url, Map<String, String> headers) throws AgentException {
        String query = Uri.parse(url).getEncodedQuery();		// If nothing, then null

        String ehts = buildEhts(headers);
        String md5Source = buildMd5Source(headers);

        // If there is a query, we must account for it here
        if (query != null) {
            md5Source += query;
            ehts += ";query";
        }
        String md5Sum = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256,  md5Source);
        return new DatPop(ehts, md5Sum).getJwt(context);
    }

    /**
     * Each call makes a new random device_id, so two calls never share one. Any checked exception
     * becomes an IllegalStateException.
     */
    public JSONObject buildDeviceJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(DEVICE_ID, UUID.randomUUID().toString());
            json.put(MODEL, Build.MODEL);
            json.put(OS, "android");
            json.put(OS_VERSION, Build.VERSION.RELEASE);
            json.put(SDK_VERSION, "8.3.3");

            // Get app version
            PackageManager manager = context.getPackageManager();
            PackageInfo pInfo = manager.getPackageInfo(context.getPackageName(),0);
            String version = pInfo.versionName;
            json.put(APP_VERSION, version);

            return json;
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Chooses the code or token authorize address by isAuthCode, then appends client_id, the
     * non-empty OAuth parameters, login_hint and finally flow=login.
     */
    public String buildLoginUrl(APIRequest request) {
        Uri.Builder builder =
                Uri.parse(store.getState().isAuthCode() ? configuration.getAUTHORIZE_URL_CODE() : configuration.getAUTHORIZE_URL_TOKEN()).buildUpon();
        addRequestQueryParms(builder, request, true);
        builder.appendQueryParameter(KEY_FLOW, FLOW_LOGIN);

        return builder.toString();
    }

    /**
     * Unlike buildLoginUrl, this ignores isAuthCode and always uses the app-to-web authorize
     * address.
     */
    public String buildAppToWebLoginUrl(APIRequest request) {
        Uri.Builder builder = Uri.parse(configuration.getAppToWeb_AUTHORIZE_URL()).buildUpon();
        addRequestQueryParms(builder, request, true);
        builder.appendQueryParameter(KEY_FLOW, FLOW_LOGIN);
        return builder.toString();
    }

    /**
     * Reads "web_view_url" from the action JSON. On a parse error it finishes the view and returns
     * "", so callers must handle an empty URL.
     */
    public String buildServerActionUrl(APIRequest request, String serverAction, IAMWebView view) {
        String urlString;
        try {
            JSONObject jsonObj  = new JSONObject(serverAction);
            urlString = jsonObj.getString("web_view_url");
            Timber.d("ServerAction url="+urlString);
        } catch (JSONException e){
            Timber.e(e, "unexpectedly unable to parse server action JSON");
            view.finish();
            return "";
        }

        try {
            URL url = new URL(urlString);
            Map<String, String> params = new UrlQueryString().splitQuery(url);
            // Rebuilds the base from protocol, user info, host, port and path only, which drops
            // the original query and fragment. The split-out query pairs are then appended again
            // through the builder, which encodes them.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), "", "");
            Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();

            for (Map.Entry<String,String> entry: params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            // Passing false adds only login_hint, not client_id or the OAuth parameters.
            addRequestQueryParms(builder, request, false);
            return builder.toString();
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String buildSignUpUrl(APIRequest request) {
        Uri.Builder builder =
                Uri.parse(store.getState().isAuthCode() ? configuration.getSIGNUP_URL_CODE() : configuration.getSIGNUP_URL_TOKEN()).buildUpon();
        // The display type is added to the request's own parameter map only while the query is
        // built, and the original value is put back afterwards.
        String display = request.getOauthParameters().get("display");
        // With an existing display "page" and display type "dark" the query carries display=page
        // dark; without an existing display it carries display=dark. An empty display type leaves
        // the map untouched.
        if(!store.getState().userInfo().displayType().equals("")){
            request.getOauthParameters().put("display", (display == null ? "" : display + " ")
                    + store.getState().userInfo().displayType());
        }
        addRequestQueryParms(builder, request, true);
        if (display == null) {
            request.getOauthParameters().remove("display");
        } else {
            request.getOauthParameters().put("display", display);
        }
        builder.appendQueryParameter(KEY_FLOW, FLOW_SIGNUP);

        return builder.toString();
    }

    public String buildForgotPasswordUrl(APIRequest request) {
        Uri.Builder builder =
                Uri.parse(store.getState().isAuthCode() ? configuration.getFORGOTPASSWORD_URL_CODE() : configuration.getFORGOTPASSWORD_URL_TOKEN()).buildUpon();
        addRequestQueryParms(builder, request, true);
        builder.appendQueryParameter(KEY_FLOW, FLOW_FORGOT_PASS);
        return builder.toString();
    }

    /**
     * Same flow as buildServerActionUrl, but the URL sits under the "token" object of the action
     * JSON.
     */
    public String buildBioServerActionUrl(APIRequest api_request, String action, IAMWebView view) {
        String urlString;
        try {
            JSONObject jsonObj  = new JSONObject(action);
            JSONObject urlObj = jsonObj.getJSONObject("token");
            urlString = urlObj.getString("web_view_url");
            Timber.d("ServerAction url="+urlString);
        } catch (JSONException e){
            Timber.e(e, "unexpectedly unable to parse server action JSON");
            view.finish();
            return "";
        }

        try {
            URL url = new URL(urlString);
            Map<String, String> params = new UrlQueryString().splitQuery(url);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), "", "");
            Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();

            for (Map.Entry<String,String> entry: params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            addRequestQueryParms(builder, api_request, false);

            return builder.toString();
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * With isAllParams, client_id comes first and OAuth parameters whose value is "" are left out.
     * login_hint is added in either mode, but only for a non-empty user id.
     */
    public void addRequestQueryParms(Uri.Builder builder, APIRequest request, boolean isAllParams) {
        if (isAllParams) {
            builder.appendQueryParameter("client_id", request.getClientId());
            HashMap<String,String> oauthParams = request.getOauthParameters();
            for(Map.Entry<String, String> entry : oauthParams.entrySet()) {
                if (!entry.getValue().equals("")) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }

        String userId = request.getUserId();
        if (userId != null && userId.length()>0) {
            builder.appendQueryParameter("login_hint", userId);
        }
    }
}
