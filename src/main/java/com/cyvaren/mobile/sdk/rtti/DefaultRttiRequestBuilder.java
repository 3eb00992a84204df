package com.cyvaren.mobile.sdk.rtti;

import com.cyvaren.mobile.sdk.extraction.remote.ServerExtractionClient;

import javax.inject.Inject;

/**
 * The RTTI request builder the capture module binds: the multipart client.
 */
public class DefaultRttiRequestBuilder extends ServerExtractionClient {
    @Inject
    public DefaultRttiRequestBuilder() {
    }
}
