package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

/**
 * The web-view screen, as its presenter and the URL builders see it.
 */
public interface IAMWebView {
    void finish();

    void startBioDeRegister();
}
