/*
 * Builds a MultiValidationEngine from a Configuration and document type string.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.validation.MultiValidationEngine;

public interface ValidationEngineFactory {
	MultiValidationEngine createValidationEngine(Configuration cfg, String docType);
}
