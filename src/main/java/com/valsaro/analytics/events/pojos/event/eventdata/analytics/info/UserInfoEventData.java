/*
 * Event payload that nests a SubscriberDetail under the JSON key user_info, beside the inherited
 * InfoObjectEvent fields.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class UserInfoEventData.
 */
@SuppressWarnings("unused")
public class UserInfoEventData extends InfoObjectEvent {

	@SerializedName("user_info")
	@Expose
	private SubscriberDetail userInfo;

	/**
	 * Call before inherited with methods, whose InfoObjectEvent return type hides this setter.
	 */
	public UserInfoEventData withUserInfo(SubscriberDetail userInfo) {
		this.userInfo = userInfo;
		return this;
	}
}
