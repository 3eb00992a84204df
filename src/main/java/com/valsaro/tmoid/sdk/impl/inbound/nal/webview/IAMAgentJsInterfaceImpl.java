package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsaro.tmoid.helperlib.impl.SUPLinkProfileResponse;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler;

import timber.log.Timber;

/**
 * The JavaScript bridge "IAMAgent" of the sign-in pages: the page logs through it, reports the
 * signed-in user, hands back the login or profile-link result, passes its source and closes the
 * screen.
 */
public class IAMAgentJsInterfaceImpl {

    public interface ActivityInterface {
        void finish();

        LoginStateHandler getLoginStateHandler();

        IAMWebViewClient getIAMWebViewClient();

        Context getCtx();

        void setPageSource(String page_source);
    }

    private final ActivityInterface activityInterface;
    private final IAMWebPresenter presenter;

    public IAMAgentJsInterfaceImpl(ActivityInterface activityInterface, IAMWebPresenter presenter) {
        this.activityInterface = activityInterface;
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void log(String message) {
        Timber.d("page: %s", message);
    }

    /**
     * The user now signed in on the page; a different user than the stored one drops the old
     * user's bio registration.
     */
    @JavascriptInterface
    public void setUserIdentifier(String userId) {
        presenter.checkNewUserRegister(userId);
        activityInterface.getLoginStateHandler().setUserIdentifier(userId);
    }

    @JavascriptInterface
    public void returnAuthorizationCode(String json) {
        activityInterface.getIAMWebViewClient().returnAuthorizationCode(json);
    }

    @JavascriptInterface
    public void returnLinkProfile(String json) {
        try {
            activityInterface.getIAMWebViewClient().returnToAgent(new Gson().fromJson(json, SUPLinkProfileResponse.class));
        } catch (JsonSyntaxException e) {
            Timber.e(e, "bad profile link result");
        }
    }

    @JavascriptInterface
    public void setPageSource(String pageSource) {
        activityInterface.setPageSource(pageSource);
    }

    @JavascriptInterface
    public void finish() {
        activityInterface.finish();
    }
}
