/*
 * Event payload that puts one AdobeInfo object under the JSON key adobe_info, beside the fields
 * inherited from InfoObjectEvent.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class AdobeInfoEventData.
 */
@SuppressWarnings("unused")
public class AdobeInfoEventData extends InfoObjectEvent {

	@SerializedName("adobe_info")
	@Expose
	private AdobeInfo adobeInfo;

	/**
	 * Returns this typed as AdobeInfoEventData, so call it before the inherited with methods,
	 * which return only InfoObjectEvent.
	 */
	public AdobeInfoEventData withAdobeInfo(AdobeInfo adobeInfo) {
		this.adobeInfo = adobeInfo;
		return this;
	}
}
