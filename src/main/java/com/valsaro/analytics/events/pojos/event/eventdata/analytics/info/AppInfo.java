/*
 * Groups four app lifecycle timestamps for an analytics payload. Each with setter stores its Date
 * and returns this, so calls chain in any order; calling one twice keeps the last value.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The Class AppInfo.
 */
@SuppressWarnings("unused")
public class AppInfo {

	/**
	 * Every field here is a java.util.Date, so its JSON text follows the date format set on the
	 * Gson instance that serializes it.
	 */
	@SerializedName("install_timestamp")
	@Expose
	private Date installTimestamp;
	@SerializedName("upgrade_timestamp")
	@Expose
	private Date upgradeTimestamp;
	@SerializedName("first_launch_timestamp")
	@Expose
	private Date firstLaunchTimestamp;
	@SerializedName("last_launch_timestamp")
	@Expose
	private Date lastLaunchTimestamp;

	public AppInfo withInstallTimestamp(Date installTimestamp) {
		this.installTimestamp = installTimestamp;
		return this;
	}

	public AppInfo withUpgradeTimestamp(Date upgradeTimestamp) {
		this.upgradeTimestamp = upgradeTimestamp;
		return this;
	}

	public AppInfo withFirstLaunchTimestamp(Date firstLaunchTimestamp) {
		this.firstLaunchTimestamp = firstLaunchTimestamp;
		return this;
	}

	public AppInfo withLastLaunchTimestamp(Date lastLaunchTimestamp) {
		this.lastLaunchTimestamp = lastLaunchTimestamp;
		return this;
	}

}
