/*
 * Shows the user's profile page in a WebView. On creation it injects its dependencies, reads a
 * TOKEN string from the launching intent's extras, builds a profile URL from the configured web
 * view base address and loads it with JavaScript enabled.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ProfileViewActivity extends AppCompatActivity {

    @Inject
    Store<AppAction, State> store;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    private Map<String, String> oauthParams = new HashMap<>();
    private String profileUrl;
    private String token;
    private WebView webView;
    private Configuration configuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);
        // Must run before the next line, which reads iamAgentStateHolder; that field is null until
        // injection fills it.
        Injection.instance().getComponent().inject(this);
        configuration = iamAgentStateHolder.getConfiguration();
        // Only works after setContentView, which inflates the layout that holds this view.
        webView = (WebView) findViewById(R.id.profile_web_view);

        // extract and set the intent params
        Bundle extras = getIntent().getExtras();
        token = extras.getString("TOKEN");
        if (null != token) {
            // With base B and token abc this gives B/profile/?token=abc&display=sdk. When no TOKEN
            // extra is present, profileUrl keeps its initial null.
            profileUrl = configuration.getWEBVIEW() + "/profile/?token=" + token + "&display=sdk";
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts may run, but they cannot open new windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.loadUrl(profileUrl);
    }
}
