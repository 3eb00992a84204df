package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

/**
 * @exclude
 * Document capture specific interface.
 */
public interface IIdExtractionServer extends ExtractionService
{
	/**
	 * Sets specific id parameters.
	 *
	 * @param idParameters
	 *           id parameters.
	 */
	public void setIdParameters( IdParameters idParameters );
}
