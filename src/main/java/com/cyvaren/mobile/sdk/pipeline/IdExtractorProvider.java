/*
 * Supplies the IIdExtractor instance the pipeline should use.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

public interface IdExtractorProvider {

    IIdExtractor getIdExtractor();
}
