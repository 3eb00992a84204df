package com.cyvaren.mobile.sdk.rtti;

import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import javax.inject.Inject;

/**
 * Reads the fields of an RTTI answer (the same JSON {@link JsonFieldReader} reads).
 */
public class RttiJsonSource extends JsonFieldReader {
    @Inject
    public RttiJsonSource() {
    }
}
