/*
 * Turns server extraction parameters into a request string.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

public interface RttiRequestBuilder {
  String buildRequest(ServerExtractionParameters parameters);
}
