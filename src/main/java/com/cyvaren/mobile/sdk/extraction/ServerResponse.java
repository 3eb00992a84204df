/*
 * Immutable pair of a numeric server status code and the response text.
 */
package com.cyvaren.mobile.sdk.extraction;

public class ServerResponse {
	public final int code;
	public final String response;

	public ServerResponse(int code, String response) {
		this.code = code;
		this.response = response;
	}
}
