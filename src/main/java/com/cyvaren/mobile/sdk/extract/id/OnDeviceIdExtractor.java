package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.mobile.sdk.di.ExtractionComponent;
import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;
import com.cyvaren.mobile.sdk.pipeline.IdExtractorProvider;

import javax.inject.Inject;

/**
 * Extracts ID fields on the device. The project provider given here is the one the extraction
 * reads its settings, models and field lists from.
 */
public class OnDeviceIdExtractor implements IIdExtractor {

    @Inject
    IdExtractorProvider extractor;

    private IIdExtractor current;

    public OnDeviceIdExtractor(Context context, IProjectProvider projectProvider) {
        if (projectProvider != null) {
            new ProjectProviderProvider(context).setProjectProvider(projectProvider);
        }
        ExtractionComponent.get(context).inject(this);
    }

    @Override
    public void extractFields(IdExtractionParameters parameters) {
        current = extractor.getIdExtractor();
        current.extractFields(parameters);
    }

    @Override
    public void cancel() {
        (current != null ? current : extractor.getIdExtractor()).cancel();
    }
}
