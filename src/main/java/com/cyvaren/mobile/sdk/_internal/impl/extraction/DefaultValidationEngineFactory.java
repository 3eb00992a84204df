/*
 * Hands out a new MultiValidationEngine on each call, built from the caller's configuration and
 * document type; nothing is cached, so every caller owns the engine it gets.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.validation.MultiValidationEngine;
import com.cyvaren.mobile.sdk.extraction.ValidationEngineFactory;

import javax.inject.Inject;

public class DefaultValidationEngineFactory implements ValidationEngineFactory {

    @Inject
    public DefaultValidationEngineFactory() {
    }

    @Override
    public MultiValidationEngine createValidationEngine(Configuration cfg, String docType) {
        return new MultiValidationEngine(cfg, docType);
    }
}
