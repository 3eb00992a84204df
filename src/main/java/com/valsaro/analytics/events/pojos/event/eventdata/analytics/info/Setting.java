/*
 * One named setting and whether it is allowed; it writes the same is_allowed key as Permission,
 * but names itself with setting_name.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class Setting.
 */
@SuppressWarnings("unused")
public class Setting {

	@SerializedName("setting_name")
	@Expose
	private String settingName;
	/**
	 * Boxed so an unset value stays null and, with default Gson settings, does not appear.
	 */
	@SerializedName("is_allowed")
	@Expose
	private Boolean isAllowed;

	public Setting withSettingName(String settingName) {
		this.settingName = settingName;
		return this;
	}

	public Setting withIsAllowed(Boolean isAllowed){
		this.isAllowed = isAllowed;
		return this;
	}
}
