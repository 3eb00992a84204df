/*
 * Passport extraction screen: it configures an injected PassportExtractor from the workflow
 * parameters and hands it to the base screen. Each image the base asks for is then sent to that
 * extractor.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

import javax.inject.Inject;

/**
 * The passport extraction screen.
 */
public class PassportExtractActivity extends ExtractActivity<PassportExtractorResponse> {
    @Inject
    PassportExtractor extractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        // Parameters come first, so the server and deserializers are chosen before setExtract.
        extractor.setParameters(getParameters(savedInstanceState).getExtractionParameters());
        setExtract(extractor);
    }

    @Override
    protected void extract(Image image) {
        extractor.extract(image);
    }
}
