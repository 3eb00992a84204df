// Stand-in for the abc engine library's field extraction engine (callers only create it).
package com.cyvaren.android.abc.content_analytics;

import com.cyvaren.android.abc.configuration.Configuration;

public class MultiExtractionEngine {
	public MultiExtractionEngine(Configuration configuration, String documentType) {
	}
}
