/*
 * Bill extraction screen: it injects a BillExtractor, gives it the extraction parameters, then
 * hands it to the base screen, which starts extraction at once.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

import javax.inject.Inject;

/**
 * The bill extraction screen.
 */
public class BillExtractActivity extends ExtractActivity<BillExtractorResponse> {
    @Inject
    BillExtractor _extractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so _extractor is set for the calls below.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        // This must precede setExtract, since that call runs extract straight away.
        _extractor.setParameters(getParameters(savedInstanceState).getExtractionParameters());
        setExtract(_extractor);
    }

    @Override
    protected void extract(Image image) {
        _extractor.extract(image);
    }
}
