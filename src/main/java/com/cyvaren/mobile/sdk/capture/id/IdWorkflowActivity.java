/*
 * Runs the ID flow inside one activity. After capture, extract picks the on-device server for
 * ON_DEVICE and the injected ID server otherwise, then sends it the processed image. The answer
 * comes back in onExtractionComplete. That callback wraps either the fields, as an Id, or the
 * error, as a JsonExceptionResponse, in an ExtractorResponse and finishes with it under RESULT.
 */
package com.cyvaren.mobile.sdk.capture.id;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvaren.R;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.bitmap.Base64Decoder;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Id;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import java.util.Collections;

import javax.inject.Inject;

/**
 * The ID workflow: capture, review, then extraction on the RTTI server or on device, as the
 * extraction parameters ask; the fields (or the error) go back to the caller.
 */
public class IdWorkflowActivity extends WorkflowActivity implements ExtractionListener {
    @Inject
    Base64Decoder base64Decoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base onCreate so the injected fields are set by then; the
        // IdParameters given here are the ones extract later casts back.
        Injector.getInjector(this).inject(this);
        onCreate(savedInstanceState, new IdParameters());
    }

    @Override
    protected Class<? extends Activity> getCaptureActivity() {
        return IdCaptureActivity.class;
    }

    @Override
    protected Class<? extends Activity> getExtractActivity() {
        // This workflow names no extract screen; extraction happens in extract below.
        return null;
    }

    @Override
    protected void extract() {
        ExtractionParameters parameters = workflowParameters.getExtractionParameters();
        Injector injector = Injector.getInjector(this);
        // A null or empty URL is read from the "rtti_server_url" setting before the server is
        // chosen, whatever the extraction type.
        if (parameters.serverUrl == null || parameters.serverUrl.isEmpty()) {
            parameters.serverUrl = readSetting(this, "rtti_server_url", R.string.cyvaren_flow_rtti_server_url);
        }
        ExtractionService server;
        if (ExtractionParameters.ExtractionType.ON_DEVICE.equals(parameters.getExtractionType())) {
            server = injector.getOnDeviceExtractionServer();
        } else {
            IIdExtractionServer idServer = injector.getIdExtractionServer();
            // The cast needs the workflow parameters to be the IdParameters given in onCreate; the
            // ID server takes its extraction settings from them.
            idServer.setIdParameters((IdParameters) workflowParameters);
            server = idServer;
        }
        // Only the processed image is sent, loaded from image storage by the id the capture step
        // recorded.
        Image image = new Image(injector.getImageStorage().getImage(workflowParameters.getCaptureData().processedImageId));
        server.extract(new ExtractionRequest(Collections.singletonList(image)), this);
    }

    @Override
    public void onExtractionComplete(ExtractionRequest receipt) {
        ExtractorResponse<Id> response;
        if (receipt.getError() == null) {
            JsonFieldReader fields = new JsonFieldReader();
            fields.setValue(receipt.getResult());
            // The result is read as field JSON and wrapped in an Id.
            response = new ExtractorResponse<Id>(new Id(fields), null);
        } else {
            response = new ExtractorResponse<Id>(null, new JsonExceptionResponse(receipt.getError()));
        }
        // The response travels in the intent as a Serializable extra under RESULT.
        finishWithResult(new Intent().putExtra(RESULT, response));
    }
}
