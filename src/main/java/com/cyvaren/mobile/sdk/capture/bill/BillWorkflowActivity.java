/*
 * Bill workflow: it names the bill capture and extract screens and supplies injected parameters to
 * the base workflow. The base workflow uses them only when neither the saved state nor the intent
 * carries PARAMETERS.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.app.Activity;
import android.os.Bundle;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import javax.inject.Inject;

/**
 * The bill workflow: capture, review, extract.
 */
public class BillWorkflowActivity extends WorkflowActivity {
    @Inject
    IParameters _parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first, since _parameters is passed on the next line.
        Injector.getInjector(this).inject(this);
        onCreate(savedInstanceState, _parameters);
    }

    @Override
    protected Class<? extends Activity> getCaptureActivity() {
        return BillCaptureActivity.class;
    }

    @Override
    protected Class<? extends Activity> getExtractActivity() {
        return BillExtractActivity.class;
    }
}
