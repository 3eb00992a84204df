/*
 * Builds a MultiExtractionEngine from a Configuration and document type, keeping callers apart
 * from construction.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.content_analytics.MultiExtractionEngine;

public interface ExtractionEngineFactory {
	MultiExtractionEngine createExtractionEngine(Configuration cfg, String docType);
}
