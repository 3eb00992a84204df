/*
 * Bill extractor for RTTI that adds nothing to RttiExtractor beyond making its Converter-taking
 * constructor injectable.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.extraction.remote.RttiExtractor;

import javax.inject.Inject;

public class RttiBillExtractor extends RttiExtractor {
    @Inject
    public RttiBillExtractor(final Converter converter) { super(converter); }
}
