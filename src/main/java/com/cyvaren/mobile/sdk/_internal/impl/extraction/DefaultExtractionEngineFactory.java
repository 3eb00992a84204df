/*
 * Hands out a new MultiExtractionEngine on each call, built from the caller's configuration and
 * document type; nothing is cached, so every caller owns the engine it gets.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.content_analytics.MultiExtractionEngine;
import com.cyvaren.mobile.sdk.extraction.ExtractionEngineFactory;

import javax.inject.Inject;

public class DefaultExtractionEngineFactory implements ExtractionEngineFactory {

    @Inject
    public DefaultExtractionEngineFactory() {
    }

    @Override
    public MultiExtractionEngine createExtractionEngine(Configuration cfg, String docType) {
        return new MultiExtractionEngine(cfg, docType);
    }
}
