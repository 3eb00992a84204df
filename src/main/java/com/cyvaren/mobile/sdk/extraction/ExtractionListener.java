/*
 * Callback invoked with an ExtractionRequest once extraction completes.
 */
package com.cyvaren.mobile.sdk.extraction;

public interface ExtractionListener {
	void onExtractionComplete(ExtractionRequest receipt);
}
