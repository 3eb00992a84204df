/*
 * Runs ID extraction on the RTTI server through RttiExtractor; setIdParameters hands over the
 * IdParameters' extraction settings, which are the object itself.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.extraction.remote.RttiExtractor;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

public class RttiIdExtractor extends RttiExtractor implements IIdExtractionServer {
    @Inject
    public RttiIdExtractor(Converter converter) {
        super(converter);
    }

    @Override
    public void setIdParameters(IdParameters idParameters) {
        setParameters(idParameters.getExtractionParameters());
    }
}
