/*
 * Event payload that nests one DeviceInfo under the JSON key device_info, alongside the
 * InfoObjectEvent fields.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class DeviceInfoEventData.
 */
@SuppressWarnings("unused")
public class DeviceInfoEventData extends InfoObjectEvent {

	@SerializedName("device_info")
	@Expose
	private DeviceInfo deviceInfo;

	/**
	 * Returns DeviceInfoEventData, so chain it ahead of the inherited setters.
	 */
	public DeviceInfoEventData withDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		return this;
	}
}
