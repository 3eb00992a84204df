/*
 * Runs a sign-in flow inside a WebView and hands the result back to the calling activity. onCreate
 * injects dependencies and builds the cookie watcher, WebView client, chrome client and JavaScript
 * bridge, and connects an agent if none exists. onResume reads the "apiRequest" extra and passes
 * it to the presenter; startWebViewUrl and openDashboardPage configure the WebView through
 * setup_webview and load a URL. Callbacks from the WebView client drive analytics, cookie tracking
 * and the result: returnAuthorizationCode stores the parsed auth code or access token and answers
 * through setResponse, then the activity finishes. The shared state is api_request, which is
 * cleared once answered; lifecycle_flags, which decide whether onPause cancels; and one-shot
 * analytics flags that onDestroy resets.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.SUPLinkProfileResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.AgentServiceConnectionMode;
import com.valsaro.tmoid.sdk.AgentServiceStatus;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscriber;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscription;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.Prefs;
import com.valsaro.tmoid.tmoanalytics.AnalyticsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity control the WebView.
 */
@SuppressWarnings("unused")
public class IAMWebViewActivity extends AppCompatActivity implements IAMWebView, Subscriber {

    public static final String NOT_ME = "differentTmoidLoginButtonClicked";
    /**
     * Web view login mode
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WV_LOGIN = 1;
    /**
     * Web view forgot password mode
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WV_FORGOT_PASS = 2;
    /**
     * Web view sign up mode
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WV_SIGN_UP = 3;
    /**
     * Web view server action mode
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WV_SERVER_ACTION = 4;
    /**
     * Web view app to web mode
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WV_APPTO_WEB = 5;

    /**
     * Like the constants above, codes 6 to 9 are compared with APIRequest.getAction().
     * returnPageName and returnPageId give specific names only to codes 1 to 4, so these codes
     * fall to the NAL defaults. Code 9 also makes a back key press send an interruption message.
     */
    public static final int WV_NOTIFICATION = 6;

    public static final int WV_BIO_SERVER_ACTION = 7;

    public static final int WV_BIO_PUSH_NOTIFICATION = 8;

    public static final int WV_API_LINK = 9;

    /**
     * Distinct bits OR-ed into lifecycle_flags, so both can be set at once and tested separately
     * with isLifecycleFlagOn.
     */
    static int LIFECYCLE_USER_LEAVE_HINT = 0x1;
    static int LIFECYCLE_BACK_PRESSED = 0x2;
    WebView browser;
    Prefs prefs;
    /**
     * Written by the JavaScript bridge through setPageSource.
     */
    String page_source;
    IAMWebViewClient iamWebViewClient;
    IAMAgentJsInterfaceImpl jsInterface;
    ProgressBar progressBar;
    /**
     * Orientation last reported to the page. setup_webview seeds it, and onConfigurationChanged
     * notifies the page only when a new value differs from it.
     */
    int current_orientation = android.content.res.Configuration.ORIENTATION_UNDEFINED;
    /**
     * Reset to zero in onResume only when the WebView has no loaded page, so flags from an earlier
     * flow do not reach the next onPause.
     */
    int lifecycle_flags = 0x0;
    /**
     * Extra headers applied on top of the IAM headers in startWebViewUrl and cleared after that
     * load, so they affect one load only.
     */
    Map<String, String> urlHeaders;
    /**
     * Forwards page load progress to progress(), which drives the progress bar.
     */
    IAMWebChromeClient iamWebChromeClient = new IAMWebChromeClient(new IAMWebChromeClient.ActivityInterface() {
        @Override
        public void loading(int progress) {
            progress(progress);
        }
    });
    /**
     * Request being answered, read lazily from the "apiRequest" extra in onKeyDown and exposed to
     * the WebView client by getCall. Every answering path sets it to null, so a later callback
     * finds no request and sends no second response.
     */
    APIRequest api_request;
    @Inject
    ActionCreator actionCreator;
    @Inject
    SsoManager ssoManager;
    @Inject
    Store<AppAction, State> store;
    /**
     * Subscribed in onResume and unsubscribed in onPause, so store updates reach onStateChanged
     * only while the activity is in the foreground.
     */
    Subscription subscription;
    @Inject
    RemActionFactory remActionFactory;
    @Inject
    IAMHttpUtils iamHttpUtils;
    @Inject
    AuthCodeSerializer authCodeSerializer;
    @Inject
    AccessTokenSerializer accessTokenSerializer;
    private IAMWebPresenter presenter;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    CookieWatcher cookieWatcher;
    Configuration configuration;
    private AlertDialog alertDialog;
    @Inject
    AndroidUtils utils;
    private Version mCurrentVersion;
    /**
     * One-shot analytics guards per activity instance, reset in onDestroy. fetchStopCalled also
     * gates onBackPressed until the first page has finished loading.
     */
    private boolean fetchStartCalled;
    private boolean fetchStopCalled;
    /**
     * Action of the incoming request, set in onResume. Left at 0 it maps to the NAL page names.
     */
    private int pageType;
    private Bundle bundle;
    /**
     * URL of the most recently finished page, reported by the view-stop event in onStop.
     */
    private String webViewUrl;
    private boolean viewStoppedCalled = false;
    /**
     * Pairs the activity launch event with the destroy event for this instance.
     */
    private UUID activityUUID = UUID.randomUUID();
    @Inject
    NetworkUtils networkUtils;
    @Inject
    DevLog devLog;
    private AgentService agentService;
    /**
     * Filled in from the connect callback in connectAgent.
     */
    private AgentImpl agent;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Every @Inject field is null until this runs, and connectAgent and devLog below depend on
        // it.
        Injection.create(this).getComponent().inject(this);
        prefs = new Prefs(this);
        // Connects only when there is no agent service or it has no agent yet.
        if (AgentService.getInstance() == null || AgentService.getInstance().getAgent() == null) {
            connectAgent();
        }
        devLog.init();
        Timber.d("activity created");
        presenter = new IAMWebPresenter(this);
        configuration = iamAgentStateHolder.getConfiguration();
        setContentView(R.layout.webview_login_activity);
        configuration = iamAgentStateHolder.getConfiguration();
        // Mirrors each cookie the watcher reports into the login state's authentication cookie
        // map, keyed by cookie name.
        cookieWatcher = new CookieWatcher(configuration.getWEBVIEW(), ".*", new CookieWatcher.Listener() {
            @Override
            public void cookie_added(String cookie_name, String cookie_value) {
                Timber.v("cookie added: " + cookie_name);
                Map<String, String> auth_cookies = getLogin_state().getAuthentication_cookies();
                auth_cookies.put(cookie_name, cookie_value);
            }

            @Override
            public void cookie_removed(String cookie_name) {
                Timber.v("cookie removed: " + cookie_name);
                Map<String, String> auth_cookies = getLogin_state().getAuthentication_cookies();
                auth_cookies.remove(cookie_name);
                // Losing the IAM session cookie is treated as a logout of the login state.
                if ("IAM_SESSION_ID".equals(cookie_name)) {
                    getLogin_state().change(LoginState.LOGGED_OUT);
                }
            }
        });
        // The web client reports page events back through the inner
        // IAMWebViewClientActivityInterface.
        iamWebViewClient = new IAMWebViewClient(cookieWatcher, new IAMWebViewClientActivityInterface());
        mCurrentVersion = new Version(VersionUtils.getCurrentVersion(this));
        // Bridge registered as "IAMAgent" in setup_webview. Page script uses it to finish the
        // activity, reach the login state and web client, and hand back the page source.
        jsInterface = new IAMAgentJsInterfaceImpl(new IAMAgentJsInterfaceImpl.ActivityInterface() {
            @Override
            public void finish() {
                Timber.d("jsInterface.finish()");
                // on lollipop+ after agent mission done we don't want our activity
                // to appear in a recent list
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // finishAndRemoveTask exists only from Lollipop on, hence the version check.
                    finishAndRemoveTask();
                } else {
                    IAMWebViewActivity.this.finish();
                }
            }

            @Override
            public LoginStateHandler getLoginStateHandler() {
                return getLogin_state();
            }

            @Override
            public IAMWebViewClient getIAMWebViewClient() {
                return iamWebViewClient;
            }

            @Override
            public Context getCtx() {
                return IAMWebViewActivity.this;
            }

            @Override
            public void setPageSource(String page_source) {
                IAMWebViewActivity.this.page_source = page_source;
            }
        }, presenter);
        urlHeaders = new HashMap<>();
        // Logged under the NalActivity name with activityUUID; onDestroy sends the matching
        // destroy event.
        TmoAnalytics.activityLaunch(NalActivity.class.getSimpleName(), activityUUID).build();
    }

    private void connectAgent() {
        // Status is computed from the client id, transaction id and push type held in the store.
        int code = AgentService.getAgentServiceStatus(this, store.getState().userInfo()
                        .clientId(),
                store.getState().userInfo()
                        .transId(), store.getState().datInfo()
                        .pushType());
        AgentServiceStatus agentServiceStatus = AgentServiceStatus.getAgentServiceStatus(code);
        if (agentServiceStatus == AgentServiceStatus.SUCCESS) {
            agentService = AgentService.getInstance();
        } else {
            // On any non-success status the reason is shown as a toast and the method returns,
            // leaving agentService null.
            Toast.makeText(this, agentServiceStatus.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Connection mode comes from the "connection_type" preference, defaulting to the LOCAL
        // mode's value.
        agentService.connectAgent(AgentServiceConnectionMode.valueOf(prefs.fetch("connection_type", AgentServiceConnectionMode.LOCAL.getValue())), new AgentService.ConnectAgentCallback() {
            @Override
            public void onSuccess(Agent agent) {
                // The agent is cast to AgentImpl, so another Agent implementation would throw
                // ClassCastException here.
                IAMWebViewActivity.this.agent = (AgentImpl) agent;
            }
        }, new ErrorListener() {
            @Override
            public void onError(AgentException ex) {
                Timber.e(ex, "");
            }
        });

    }

    private boolean isLifecycleFlagOn(int flag) {
        // Example: with lifecycle_flags 0x3 and flag 0x2, 0x3 & 0x2 = 0x2, which is non-zero, so
        // the result is true.
        return (lifecycle_flags & flag) != 0;
    }

    void progress(int progress) {
        // 0 shows the bar and 100 hides it; values in between only move it. progressBar is
        // assigned in setup_webview, so that must run first.
        if (progress == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        progressBar.setProgress(progress);
    }

    private String returnPageName(int i) {
        // Analytics page name for a mode. For example, pageType 9 or 0 hits default and gives
        // "NALWebScreen".
        String name;
        switch (i) {
            case WV_LOGIN:
                name = "FallBackLoginScreen";
                break;
            case WV_FORGOT_PASS:
                name = "ForgotPasswordScreen";
                break;
            case WV_SIGN_UP:
                name = "SignUpScreen";
                break;
            case WV_SERVER_ACTION:
                name = "ActionTypeScreen";
                break;
            default:
                name = "NALWebScreen";
        }
        return name;
    }

    private String returnPageId(int i) {
        // Analytics page id, paired with returnPageName; any mode other than 1 to 4 gives "NAL".
        String name;
        switch (i) {
            case WV_LOGIN:
                name = "FallbackLogin";
                break;
            case WV_FORGOT_PASS:
                name = "ForgotPassword";
                break;
            case WV_SIGN_UP:
                name = "SignUp";
                break;
            case WV_SERVER_ACTION:
                name = "ActionType";
                break;
            default:
                name = "NAL";
        }
        return name;
    }

    private void savePrimaryUserInfo() {
        // Called before a secondary user's credential replaces the stored one, so the primary
        // user's credential is saved as JSON first. An access token with a non-empty uuid wins
        // over an auth code; if neither has one, nothing is saved.
        if (utils.isNotEmpty(store.getState().accessToken().uuid())) {
            AccessToken previousAccessToken = store.getState().accessToken();
            String accessTokenResponse = new Gson().toJson(previousAccessToken, ImmutableAccessToken.class);
            actionCreator.savePrimaryUserTokenResponse(accessTokenResponse);
        } else if (utils.isNotEmpty(store.getState().authCode().uuid())) {
            AuthCode previousAuthCode = store.getState().authCode();
            String authCodeResponse = new Gson().toJson(previousAuthCode, ImmutableAuthCode.class);
            actionCreator.savePrimaryUserCodeResponse(authCodeResponse);
        }
    }

    public boolean isNetworkAvailable() {
        return networkUtils.isNetwork();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void openDashboardPage() {
        // Without a network only an alert is shown and nothing is loaded; the activity stays open.
        if (!isNetworkAvailable()) {
            popAlertDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.no_network_notice), this);
        } else {
            setup_webview();
            String URL;

            // Auth-code mode loads the authorize URL, otherwise the token URL. Unlike
            // startWebViewUrl, no IAM headers are sent.
            if (store.getState().isAuthCode()) {
                URL = configuration.getAUTHORIZE_URL_CODE();
            } else {
                URL = configuration.getFORGOTPASSWORD_URL_TOKEN();

            }
            // The watcher is told about each URL before loading it, here, in startWebViewUrl and
            // in beforePageLoad.
            cookieWatcher.beforeLoad(URL);
            browser.loadUrl(URL);

            Timber.d("open dashboard");
            Timber.v("url: " + URL);
        }
    }

    String orientationToString(int orientation) {
        // Any value other than landscape or portrait, including square, gives "UNDEFINED".
        String s = "UNDEFINED";
        switch (orientation) {
            case android.content.res.Configuration.ORIENTATION_LANDSCAPE:
                s = "LANDSCAPE";
                break;
            case android.content.res.Configuration.ORIENTATION_PORTRAIT:
                s = "PORTRAIT";
                break;
        }
        return s;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setup_webview() {
        // createInstance must come before getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // Runs on every load start, so views, settings and bridge are reapplied each time.
        setTitle(R.string.title_welcome); // to set activity label dynamically

        browser = (WebView) findViewById(R.id.webview);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);

        // One-shot clear: the flag is turned off and saved under "clearcache", so the next setup
        // does not wipe the cache and cookies again.
        if (configuration.isCLEAR_CACHE()) {
            configuration.setCLEAR_CACHE(false);
            browser.clearCache(true);
            CookieManager.getInstance().removeAllCookie();
            new Prefs(this).store("clearcache", configuration.isCLEAR_CACHE());
        }
        browser.getSettings().setSavePassword(false);

        // JavaScript is needed for the IAMAgent bridge and the IAMCallbacks calls, while automatic
        // window opening stays off.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setDisplayZoomControls(false);
        browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        browser.addJavascriptInterface(jsInterface, "IAMAgent");
        browser.setWebChromeClient(iamWebChromeClient);
        browser.setWebViewClient(iamWebViewClient);

        // register call backs
        current_orientation = getResources().getConfiguration().orientation;
        // Portrait is not reported at setup. Any other orientation is queued with the web client
        // as script that checks that IAMCallbacks exists before calling it.
        if (current_orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            iamWebViewClient.addOnLoadJSCall("javascript:if (IAMCallbacks) IAMCallbacks.orientationChanged('" + orientationToString(current_orientation) + "')");
        }
    }

    /**
     * Writes the URL and each header as key=value at verbose level between marker lines; an empty
     * header map prints only the URL.
     */
    static void log_loadUrl(String url, Map<String, String> headers) {
        Timber.v("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
        Timber.v("URL:" + url);
        if (headers.size() > 0) {
            Timber.v("Additional headers");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                Timber.v(h.getKey() + "=" + h.getValue());
            }
        }

        Timber.v("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

    }

    public void startWebViewUrl(String url) {
        if (!isNetworkAvailable()) {
            popAlertDialog(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.no_network_notice), this);
        } else {
            setup_webview();
            cookieWatcher.beforeLoad(url);
            Timber.d("------ started WebView flow ------");
            try {
                // IAM headers for this URL come first, then urlHeaders are laid over them, so on a
                // shared key the urlHeaders value wins.
                Map<String, String> headers = iamHttpUtils.createIAMHeadersMap(url);
                headers.putAll(urlHeaders);
                // The launch event is sent before the load, so it is recorded even if the page
                // later fails.
                actionCreator.remAction(remActionFactory.getRemActionSender("WV_Launch", url, null));
                browser.loadUrl(url, headers);
                log_loadUrl(url, headers);
                urlHeaders.clear();
            } catch (AgentException e) {
                Timber.e("AgentException : %s", e.getMessage());
                APIResponse apiResponse = new APIResponse();
                apiResponse.setAgent_exception(e);
                setResponse(apiResponse);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the back press so that the following onPause cancels any pending request.
        lifecycle_flags |= LIFECYCLE_BACK_PRESSED;
        Timber.d("onBackPressed");
        TmoAnalytics.iconClickEvent("Close", "page", "NAL_Screen")
                .action("Close")
                .controlName("Close")
                .build();
        // Until the first page has finished loading, back is swallowed and the activity stays
        // open.
        if (fetchStopCalled) {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key with WebView history to return to is handled here; everything else
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && browser != null && browser.canGoBack()) {

            lifecycle_flags |= LIFECYCLE_BACK_PRESSED;
            Timber.d("onBackPressed");
            if (api_request == null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    api_request = bundle.getParcelable("apiRequest");
                }
            }
            // In API link mode, a back press answers the agent with a "request interrupted"
            // message and finishes.
            if (api_request != null && api_request.getAction() == WV_API_LINK) {
                SUPLinkProfileResponse linkProfileResponse = new SUPLinkProfileResponse();
                linkProfileResponse.setMessage("request interrupted");
                presenter.returnToAgent(linkProfileResponse);
                setResult(Activity.RESULT_OK);
                finish();
            }
            // Back navigates the WebView history unless the current URL contains "/profile"; in
            // that case the activity finishes instead.
            if (!browser.getUrl().contains("/profile")) {
                browser.goBack();
                return true;
            } else {
                Timber.d("onKeyDown, finish()");
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Paired with the unsubscribe in onPause.
        subscription = store.subscribe(this);
        // A WebView that already has a URL means the activity is returning, for example from the
        // lock screen, so the flow is not restarted.
        if (browser != null && browser.getUrl() != null) {
            Timber.d("resuming from lock screen");
        } else {
            lifecycle_flags = 0x0;
            bundle = getIntent().getExtras();
            if (bundle != null) {
                APIRequest _api_request = bundle.getParcelable("apiRequest");
                if (_api_request != null) {
                    pageType = _api_request.getAction();
                }

                // The presenter is started whenever extras exist, even if they hold no
                // "apiRequest".
                presenter.startWebViewFlow(IAMWebViewActivity.this, _api_request);
            }
        }

        super.onResume();
        Timber.d("onResume");
    }

    /**
     * setResponse (basically to finish of activity)
     */
    void setResponse(APIResponse response) {
        // The user input comes from the auth code in auth-code mode, otherwise from the access
        // token.
        UserInput userInput = store.getState().accessToken().userInput();
        if (store.getState().isAuthCode()) {
            userInput = store.getState().authCode().userInput();
        }
        if (store.getState().currentLoginAttempt() == LoginAttemptUser.MAIN_USER) {
            // For the main user the MSISDN is preferred as identifier; the email is used only when
            // the MSISDN is empty.
            if (!TextUtils.isEmpty(userInput.getMsisdn())) {
                iamAgentStateHolder.getLogin_state().setUserIdentifier(userInput.getMsisdn());
            } else if (!TextUtils.isEmpty(userInput.getEmail())) {
                iamAgentStateHolder.getLogin_state().setUserIdentifier(userInput.getEmail());
            }
        }

        // The login state is set to LOGGED_IN for every response passed here.
        iamAgentStateHolder.getLogin_state().change(LoginState.LOGGED_IN);
        Intent data = new Intent();
        data.putExtra("response", response);
        // Only the result is set; each caller finishes the activity itself.
        setResult(RESULT_OK, data);

        //Analytics add
        if (response.hasErrors()) {
            actionCreator.remAction(remActionFactory.getRemAction("WV_Close", response.getAgent_exception()));
            Timber.e("Server Exception : %s", response.getAgent_exception().getMessage());
        } else {
            actionCreator.remAction(remActionFactory.getRemAction("WV_Close", null));
        }
    }

    @Override
    protected void onPause() {
        Timber.d("Agent activity paused: "
                + isLifecycleFlagOn(LIFECYCLE_BACK_PRESSED)
                + "/" + isLifecycleFlagOn(LIFECYCLE_USER_LEAVE_HINT));

        /*
          If user presses back (ends up here) and we have active call - cancel it.
          The request is NOT terminated if user goes to background e.g. phone locks/user
          switches to other task.
         */
        if (isLifecycleFlagOn(LIFECYCLE_BACK_PRESSED) && api_request != null) {
            Timber.d("Cancelling ongoing API call");
            Timber.v(api_request.toString());
            APIResponse apiResponse = new APIResponse();
            apiResponse.setRequestHasBeenCanceled(true);
            setResponse(apiResponse);
            //in some cases this has never be called
            if (browser != null) {
                browser.stopLoading();
            }
            // Cleared so later WebView callbacks do not answer a second time.
            api_request = null;

        }
        subscription.unsubscribe();

        super.onPause();

        Timber.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("onStop");
        // The view-stop event is sent once per instance; onDestroy resets the guard.
        if (!viewStoppedCalled) {
            Timber.e("Analytics Event Triggered for view stop");
            TmoAnalytics.pageViewStop("Webview", returnPageName(pageType), returnPageId(pageType))
                    .webPageUrl(webViewUrl).build();
            viewStoppedCalled = true;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        viewStoppedCalled = false;
        fetchStopCalled = false;
        fetchStartCalled = false;
        Timber.d("onDestroy");
        TmoAnalytics.activityDestroy(NalActivity.class.getSimpleName(), activityUUID).build();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        Timber.d("configuration changed");
        // The page is told only when the orientation actually changes, through execute_javascript,
        // which is also given IAMCallbacks.
        if (newConfig.orientation != current_orientation) {
            current_orientation = newConfig.orientation;
            iamHttpUtils.execute_javascript(browser,
                    "IAMCallbacks.orientationChanged('" + orientationToString(newConfig.orientation) + "')",
                    new String[]{"IAMCallbacks"});
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onUserLeaveHint() {
        Timber.d("onUserLeaveHint");
        // Recorded for the onPause log only; unlike back, it does not cancel the request.
        lifecycle_flags |= LIFECYCLE_USER_LEAVE_HINT;
        super.onUserLeaveHint();
    }

    public LoginStateHandler getLogin_state() {
        return iamAgentStateHolder.getLogin_state();
    }

    void popAlertDialog(String title, String msg, Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Not cancelable; OK only dismisses. It is kept in alertDialog so onDestroy can dismiss
        // it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Receives the web client's page, error and result events and acts on this activity's state.
     */
    class IAMWebViewClientActivityInterface implements IAMWebViewClient.ActivityInterface {

        @Override
        public void returnToAgent(SUPLinkProfileResponse linkProfileResponse) {
            // Hands a link-profile result to the presenter and closes the activity.
            presenter.returnToAgent(linkProfileResponse);
            finish();
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            // With a pending request, the error code, description and failing URL go back as a
            // WebClientException. The activity finishes either way, after a failed fetch-stop
            // event.
            if (api_request != null) {
                Timber.v("Server error for request: " + api_request.toString());
                APIResponse apiResponse = new APIResponse();
                WebClientException asee = new WebClientException(description,
                        errorCode);
                asee.setFailURL(failingUrl);
                apiResponse.setAgent_exception(asee);
                setResponse(apiResponse);
                api_request = null;
            }

            Timber.d("onReceivedError, finish()");
            //Firing fetch stop in case of an error case.
            TmoAnalytics.pageFetchStop(returnPageName(pageType), errorCode, "Failure")
                    .setPageId(returnPageId(pageType))
                    .setWebUrl(failingUrl)
                    .build();
            finish();
        }

        @Override
        public APIRequest getCall() {
            // Lets the web client tell whether a request is still pending; it is null once
            // answered or cancelled.
            return api_request;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void returnAuthorizationCode(String json) {
            // Without a pending request, nothing is parsed or answered, but the activity still
            // finishes.
            if (api_request != null) {
                APIResponse apiResponse = new APIResponse();
                try {
                    if (store.getState().isAuthCode()) {
                        // The JSON is parsed as an auth code in auth-code mode, otherwise as an
                        // access token from the same kind of payload.
                        AuthCode authCode = authCodeSerializer.fromAuthJson(json);
                        if (store.getState().currentLoginAttempt() == LoginAttemptUser.MAIN_USER) {
                            actionCreator.setPrimaryUser(true);
                        } else {
                            actionCreator.setPrimaryUser(false);
                            // For a non-main user, the primary user's credential is saved before
                            // gotAuthCode replaces it; reversing the order would save the new one.
                            savePrimaryUserInfo();
                        }
                        actionCreator.gotAuthCode(authCode);
                        apiResponse.setIsAuthCode(true);
                        // The response string is built from the store's auth code after
                        // gotAuthCode, not from the parsed object.
                        String authCodeToString = authCodeSerializer.toString(store.getState().authCode());
                        apiResponse.setAuthCode(authCodeToString);
                        actionCreator.remAction(remActionFactory.getRemActionResult("RAS_Response", new JsonUtils().getResponseBodyAuthCode(authCode), null));
                        // The SSO session id and TTL come from the parsed credential.
                        ssoManager.setSessionId(authCode.ssoSessionId());
                        ssoManager.setSessionTtl(authCode.ssoSessionTtl());

                    } else {
                        AccessToken accessToken = accessTokenSerializer.fromRasJson(json);
                        if (store.getState().currentLoginAttempt() == LoginAttemptUser.MAIN_USER) {
                            actionCreator.setPrimaryUser(true);
                        } else {
                            actionCreator.setPrimaryUser(false);
                            savePrimaryUserInfo();
                        }
                        actionCreator.gotAccessToken(accessToken);
                        String tokenToString = accessTokenSerializer.toString(store.getState().accessToken());
                        apiResponse.setToken(tokenToString);
                        actionCreator.remAction(remActionFactory.getRemActionResult("RAS_Response", new JsonUtils().getResponseBody(accessToken), null));
                        ssoManager.setSessionId(accessToken.ssoSessionId());
                        ssoManager.setSessionTtl(accessToken.ssoSessionTtl());
                    }
                } catch (AuthenticationException e) {
                    Timber.e("AuthenticationException : %s", e.getMessage());
                    apiResponse.setAgent_exception(new AuthenticationException(e));

                }

                setResponse(apiResponse);
                Timber.d("response sending was triggered, finishing IAMAgent activity");
                Timber.v("request_id:%s", api_request.getTransId());


            } else {
                Timber.v("returnAuthorizationCode: call has been canceled");

            }
            // on lollipop+ after agent mission done we don't want our activity
            // to appear in a recent list
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            // Cleared after finishing, so a repeated callback only logs that the call was
            // cancelled.
            api_request = null;
        }

        @Override
        public Context getApplicationCtx() {
            return getApplicationContext();
        }

        @Override
        public void loading(int progress) {
            progress(progress);
        }

        @Override
        public void beforePageLoad(String url) {
            // The fetch-start event fires for the first page only, while the watcher is told about
            // every URL.
            if (!fetchStartCalled) {
                Timber.e("Analytics Event Triggered for before page load");
                TmoAnalytics.pageFetchStart(returnPageName(pageType), returnPageId(pageType), "Webview")
                        .setWebUrl(url).build();
                fetchStartCalled = true;
            }
            cookieWatcher.beforeLoad(url);
        }

        @Override
        public void afterPageLoad(String url) {
            // Every finished page updates the URL for onStop and lets the watcher read the
            // browser's cookies.
            webViewUrl = url;
            cookieWatcher.afterLoad(browser);
            // The first finished page closes the fetch timing and opens the page view; later pages
            // send neither.
            if (!fetchStopCalled) {
                Timber.d("Analytics Event Triggered for After page load");
                TmoAnalytics.pageFetchStop(returnPageName(pageType), AnalyticsConstants.STATUS_CODE_SUCCESS, "Success")
                        .setPageId(returnPageId(pageType))
                        .setWebUrl(url).build();
                TmoAnalytics.pageViewStart("Webview", returnPageId(pageType),
                        returnPageName(pageType)).webUrl(url).build();
                fetchStopCalled = true;
            }
        }
    }

    @Override
    public void onStateChanged() {
        // After a LOG_IN action that left no user identifier, the WebView cookies and the
        // watcher's copy are both cleared.
        if (store.getState().lastAction() == AppAction.Actions.LOG_IN) {
            String userIdentifier = getLogin_state().getUserIdentifier();
            if (null == userIdentifier) {
                CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookie();
                cookieWatcher.removeAllCookie();
            }
        }
    }

    public void startAppToWebBrowser(String url) {
        // Opens the URL in an external app. If no app handles it, startActivity throws
        // ActivityNotFoundException before any response is set.
        Intent appToWebbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(appToWebbrowser);
        APIResponse apiResponse = new APIResponse();
        apiResponse.setAgent_exception(new AgentException("App to web error flow, leaving application"));
        // The caller is answered with an AgentException and this activity finishes.
        setResponse(apiResponse);
        finish();
    }

    @Override
    public void startBioDeRegister() {
        // Delegates deregistration to the presenter, passing this activity and true.
        presenter.deregisterBioWithMail(this, true);
    }
}
