package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

/**
 * Runs a capture workflow: the capture screen, the review of the captured image, then the
 * extraction; each screen gets the workflow's parameters. The extraction's result (or the capture
 * screen's error response) goes back to the caller; a screen that is cancelled cancels the
 * workflow.
 */
public abstract class WorkflowActivity extends Activity {
    public static final String PARAMETERS = "_com.cyvaren.mobile.sdk.capture.internal_parameters_";
    public static final String IMAGE_ID = "_com.cyvaren.mobile.sdk.capture.internal_image_id_";
    public static final String CAPTURE_DATA = "_com.cyvaren.mobile.sdk.capture.internal_capture_data_";
    public static final String RESULT = "_com.cyvaren.mobile.sdk.capture.result_";
    private static final String SETTINGS = "cyvaren_flow";
    static final int CAPTURE = 1;
    static final int REVIEW = 2;
    static final int EXTRACT = 3;

    protected IParameters workflowParameters;

    protected abstract Class<? extends Activity> getCaptureActivity();

    protected abstract Class<? extends Activity> getExtractActivity();

    /**
     * Runs the workflow with the parameters the caller passed, else with the injected ones.
     */
    protected void onCreate(Bundle savedInstanceState, IParameters injected) {
        super.onCreate(savedInstanceState);
        IParameters given = readParameters(savedInstanceState, getIntent(), PARAMETERS);
        workflowParameters = given != null ? given : injected;
        if (savedInstanceState == null) {
            startActivityForResult(withParameters(getCaptureActivity()), CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PARAMETERS, workflowParameters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == CAPTURE && data.hasExtra(RESULT)) {
            // the capture screen's error response (a refused capture) is the workflow's answer
            finishWithResult(data);
        } else if (requestCode == CAPTURE) {
            CaptureData captured = (CaptureData) data.getSerializableExtra(CAPTURE_DATA);
            workflowParameters.getCaptureData().capturedImageId = captured.capturedImageId;
            workflowParameters.getCaptureData().processedImageId = captured.processedImageId;
            startActivityForResult(withParameters(ImageReviewActivity.class).putExtra(IMAGE_ID, captured.processedImageId), REVIEW);
        } else if (requestCode == REVIEW) {
            extract();
        } else {
            finishWithResult(data);
        }
    }

    /**
     * Extracts the reviewed image: by default on the flow's extract screen.
     */
    protected void extract() {
        startActivityForResult(withParameters(getExtractActivity()), EXTRACT);
    }

    protected void finishWithResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    protected Intent withParameters(Class<? extends Activity> screen) {
        return new Intent(this, screen).putExtra(PARAMETERS, workflowParameters);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IParameters> T readParameters(Bundle savedInstanceState, Intent intent, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return (T) savedInstanceState.getSerializable(key);
        }
        return intent == null ? null : (T) intent.getSerializableExtra(key);
    }

    /**
     * A setting of the capture flows (such as a server URL): the app's preference, else the
     * resource default.
     */
    public static String readSetting(Context context, String name, int defaultId) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(name, context.getString(defaultId));
    }
}
