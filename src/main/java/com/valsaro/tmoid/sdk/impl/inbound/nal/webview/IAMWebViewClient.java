package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.SUPLinkProfileResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Drives the sign-in pages: reports each page's start, end and failure to the screen, runs the
 * screen's on-load scripts, keeps the sign-in server's own pages in the web view with the IAM
 * headers, and sends other links to the apps that handle them. The page hands its result back
 * through the JavaScript bridge ({@link IAMAgentJsInterfaceImpl}), which calls
 * {@link #returnAuthorizationCode(String)} or {@link #returnToAgent(SUPLinkProfileResponse)}.
 */
public class IAMWebViewClient extends WebViewClient {

    public interface ActivityInterface {
        void returnToAgent(SUPLinkProfileResponse linkProfileResponse);

        void onReceivedError(int errorCode, String description, String failingUrl);

        APIRequest getCall();

        void returnAuthorizationCode(String json);

        Context getApplicationCtx();

        void loading(int progress);

        void beforePageLoad(String url);

        void afterPageLoad(String url);
    }

    @Inject IAMHttpUtils iamHttpUtils;
    @Inject IAMAgentStateHolder iamAgentStateHolder;
    @Inject Store<AppAction, State> store;
    @Inject ActionCreator actionCreator;
    @Inject AsyncCallRunner asyncCallRunner;

    private final CookieWatcher cookieWatcher;
    private final ActivityInterface activityInterface;
    private final List<String> onLoadJSCalls = new ArrayList<>();

    public IAMWebViewClient(CookieWatcher cookieWatcher, ActivityInterface activityInterface) {
        Injection.instance().getComponent().inject(this);
        this.cookieWatcher = cookieWatcher;
        this.activityInterface = activityInterface;
    }

    /**
     * Runs the script (a javascript: URL) after each page has loaded.
     */
    public void addOnLoadJSCall(String javascriptUrl) {
        onLoadJSCalls.add(javascriptUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activityInterface.beforePageLoad(url);
        activityInterface.loading(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activityInterface.afterPageLoad(url);
        for (String javascriptUrl : onLoadJSCalls) {
            view.loadUrl(javascriptUrl);
        }
        activityInterface.loading(100);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Timber.e("page error %d %s: %s", errorCode, description, failingUrl);
        activityInterface.onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            String webview = iamAgentStateHolder.getConfiguration().getWEBVIEW();
            if (webview != null && uri.getHost() != null && uri.getHost().equals(Uri.parse(webview).getHost())) {
                try {
                    cookieWatcher.beforeLoad(url);
                    view.loadUrl(url, iamHttpUtils.createIAMHeadersMap(url));
                    return true;
                } catch (AgentException e) {
                    Timber.e(e, "no IAM headers for %s", url);
                }
            }
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activityInterface.getApplicationCtx().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Timber.e("nothing handles %s", url);
        }
        return true;
    }

    /**
     * The page's login result (token or code JSON), handed to the screen of the pending call.
     */
    public void returnAuthorizationCode(String json) {
        activityInterface.returnAuthorizationCode(json);
    }

    /**
     * The result of the profile link page.
     */
    public void returnToAgent(SUPLinkProfileResponse linkProfileResponse) {
        activityInterface.returnToAgent(linkProfileResponse);
    }
}
