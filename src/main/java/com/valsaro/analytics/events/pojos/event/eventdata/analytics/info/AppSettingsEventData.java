package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Class AppSettingsEventData.
 * This object gets the list of app settings and their value.
 */
@SuppressWarnings("unused")
public class AppSettingsEventData extends InfoObjectEvent {

	@SerializedName("app_settings")
	@Expose
	private List<Setting> appSettings = null;

	/**
	 * This keeps the caller's list itself, not a copy. Later edits to that list appear when the
	 * event is serialized.
	 */
	public AppSettingsEventData withAppSettings(List<Setting> appSettings) {
		this.appSettings = appSettings;
		return this;
	}
}
