/*
 * Runs check extraction on the RTTI server through the shared RttiExtractor, adding nothing but
 * the check-server type.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.remote.RttiExtractor;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

public class RttiCheckExtractor extends RttiExtractor implements ICheckExtractionServer {
    @Inject
    public RttiCheckExtractor(Converter converter) {
        super(converter);
    }
}
