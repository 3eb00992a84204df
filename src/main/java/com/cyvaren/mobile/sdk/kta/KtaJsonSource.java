package com.cyvaren.mobile.sdk.kta;

import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import javax.inject.Inject;

/**
 * Reads the fields of a KTA job's answer: the KTA server answers with the same field JSON.
 */
public class KtaJsonSource extends JsonFieldReader {
    @Inject
    public KtaJsonSource() {
    }
}
