/*
 * An Activity whose fields hold the state holder, store and action creator; they are filled in
 * onCreate and are null before it.
 */
package com.valsaro.tmoid.sdk.impl.configuration;

import android.app.Activity;
import android.os.Bundle;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

/**
 * The SDK's configuration screen: it joins the object graph; nothing in the SDK starts it.
 */
public class ConfiguratorActivity extends Activity {

    @Inject IAMAgentStateHolder iamAgentStateHolder;
    @Inject Store<AppAction, State> store;
    @Inject ActionCreator actionCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; Injection.create builds the object graph if this screen comes
        // first.
        Injection.create(this).getComponent().inject(this);
    }
}
