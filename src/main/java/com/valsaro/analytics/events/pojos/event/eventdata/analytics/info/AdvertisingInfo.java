/*
 * Holds one advertising opt-out flag that Gson writes under the key advertising_opt_out.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class AdvertisingInfo.
 */
@SuppressWarnings("unused")
public class AdvertisingInfo {

	/**
	 * Boxed Boolean, so the flag can stay null; by default Gson then omits the key instead of
	 * writing false.
	 */
	@SerializedName("advertising_opt_out")
	@Expose
	private Boolean advertisingOptOut;

	public AdvertisingInfo withAdvertisingOptOut(Boolean advertisingOptOut) {
		this.advertisingOptOut = advertisingOptOut;
		return this;
	}
}
