package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import javax.inject.Inject;

/**
 * The on-device extraction "server" of the capture flows: the ID extractor that the members
 * injector sets.
 */
public class OnDeviceExtractionServer {

    @Inject
    IIdExtractor idExtractor;
}
