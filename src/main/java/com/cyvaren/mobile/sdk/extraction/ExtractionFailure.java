/*
 * Checked exception carrying the ServerResponse, so callers can read its code and body.
 */
package com.cyvaren.mobile.sdk.extraction;

public class ExtractionFailure extends Exception {
	public final ServerResponse serverResponse;

	public ExtractionFailure(ServerResponse serverResponse) {
		this.serverResponse = serverResponse;
	}
}
