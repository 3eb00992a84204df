package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class AppInfoEventData.
 */
@SuppressWarnings("unused")
public class AppInfoEventData extends InfoObjectEvent {

	/**
	 * Nested under the key app_info; stays null, and by default absent from JSON, until
	 * withAppInfo is called.
	 */
	@SerializedName("app_info")
	@Expose
	private AppInfo appInfo;

	/**
	 * Call before inherited with methods, since those return InfoObjectEvent and drop this setter
	 * from the chain.
	 */
	public AppInfoEventData withAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		return this;
	}
}
