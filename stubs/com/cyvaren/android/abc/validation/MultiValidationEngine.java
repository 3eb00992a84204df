// Stand-in for the abc engine library's field validation engine (callers only create it).
package com.cyvaren.android.abc.validation;

import com.cyvaren.android.abc.configuration.Configuration;

public class MultiValidationEngine {
	public MultiValidationEngine(Configuration configuration, String documentType) {
	}
}
