/*
 * Runs the passport workflow through the shared WorkflowActivity logic: it injects the parameters,
 * passes them on and names the activities used for capture and extraction.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.app.Activity;
import android.os.Bundle;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import javax.inject.Inject;

/**
 * The passport workflow: capture, review, extract.
 */
public class PassportWorkflowActivity extends WorkflowActivity {
    @Inject
    IParameters parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come first, because the parameters field is null until it runs.
        Injector.getInjector(this).inject(this);
        // WorkflowActivity's two-argument onCreate receives the injected parameters.
        onCreate(savedInstanceState, parameters);
    }

    @Override
    protected Class<? extends Activity> getCaptureActivity() {
        return PassportCaptureActivity.class;
    }

    @Override
    protected Class<? extends Activity> getExtractActivity() {
        return PassportExtractActivity.class;
    }
}
