/*
 * Event payload that nests one AdvertisingInfo under the JSON key advertising_info, on top of the
 * inherited InfoObjectEvent fields.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class AdvertisingInfoEventData.
 */
@SuppressWarnings("unused")
public class AdvertisingInfoEventData extends InfoObjectEvent {

	@SerializedName("advertising_info")
	@Expose
	private AdvertisingInfo advertisingInfo;

	/**
	 * Returns this as the subclass type; placed after an inherited with call in a chain, this
	 * method is no longer reachable without a cast.
	 */
	public AdvertisingInfoEventData withAdvertisingInfo(AdvertisingInfo advertisingInfo){
		this.advertisingInfo = advertisingInfo;
		return this;
	}
}
