/*
 * Base of the extraction screens. Once a subclass hands over its extractor, the screen becomes
 * that extractor's listener, loads the processed image whose id the workflow stored in the
 * parameters, and passes it to the subclass's extract. A completed response goes back to the
 * workflow as a RESULT_OK result under WorkflowActivity.RESULT, and the screen finishes.
 * setExtract relies on onCreate having already stored the bundle.
 */
package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.extraction.IExtractorListener;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.ui.CaptureControls;

import javax.inject.Inject;

/**
 * An extraction screen: once the subclass hands over its extractor, the workflow's captured image
 * is extracted; the response goes back to the workflow.
 */
public abstract class ExtractActivity<R extends ExtractorResponse> extends Activity implements IExtractorListener {
    @Inject
    IImageStorage imageStore;
    @Inject
    CaptureControls buttonsBarView;
    @Inject
    ImageParameters imageParamsStore;

    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    public IParameters getParameters(Bundle savedInstanceState) {
        // The bundle is used only if it holds PARAMETERS; otherwise the parameters come from the
        // extra the workflow put on the starting intent.
        return WorkflowActivity.readParameters(savedInstanceState, getIntent(), WorkflowActivity.PARAMETERS);
    }

    public void setExtract(Extractor extractor) {
        // The listener is set before extraction starts, so the completed response reaches
        // onExtractionComplete.
        extractor.setListener(this);
        extract(getImageByBitmapId(getParameters(savedState).getCaptureData().processedImageId));
    }

    protected abstract void extract(Image image);

    public Image getImageByBitmapId(String id) {
        return new Image(imageStore.getImage(id));
    }

    @Override
    public void onExtractionComplete(ExtractorResponse response) {
        setResult(RESULT_OK, new Intent().putExtra(WorkflowActivity.RESULT, response));
        finish();
    }
}
