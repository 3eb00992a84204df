/*
 * Forwards each WebView progress change, from 0 to 100, unchanged to the screen's loading
 * callback, with no filtering or throttling.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's load progress to the screen.
 */
public class IAMWebChromeClient extends WebChromeClient {

    public interface ActivityInterface {
        void loading(int progress);
    }

    private final ActivityInterface activityInterface;

    public IAMWebChromeClient(ActivityInterface activityInterface) {
        this.activityInterface = activityInterface;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activityInterface.loading(newProgress);
    }
}
