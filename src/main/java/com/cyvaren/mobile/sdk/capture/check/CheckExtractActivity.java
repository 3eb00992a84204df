/*
 * Runs extraction for a captured check image, sending a stored opposite-side image along when the
 * parameters carry one. Parameters are read in onCreate and handed to the injected extractor,
 * which extract then calls.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

import javax.inject.Inject;

public class CheckExtractActivity extends ExtractActivity<CheckExtractorResponse> {
    
    @Inject
    CheckExtractor extractor;
    
    private CheckParameters checkParameters;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so extractor is already set when the base
        // activity's creation code runs.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        checkParameters = (CheckParameters) getParameters(savedInstanceState);
        extractor.setParameters(checkParameters);
        setExtract(extractor);
    }

    @Override
    protected void extract(Image image) {
        // With a stored reverse-side result, images go front first: a FRONT capture leads with the
        // stored image second, and any other side puts the stored image first. Otherwise only the
        // current image is extracted.
        if (checkParameters != null && checkParameters.reverseSideCheck != null) {
            if (CheckSide.FRONT.equals(checkParameters.side)) {
                extractor.extract(image, getImageByBitmapId(checkParameters.reverseSideCheck.processedImageId));
            } else {
                extractor.extract(getImageByBitmapId(checkParameters.reverseSideCheck.processedImageId), image);
            }
        } else {
            extractor.extract(image);
        }
    }
}
