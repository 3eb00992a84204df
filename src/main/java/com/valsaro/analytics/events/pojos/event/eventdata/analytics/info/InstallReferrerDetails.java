/*
 * Install referrer data whose three fields sit directly beside the inherited InfoObjectEvent
 * fields rather than nested under one key.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The Class InstallReferrerDetails.
 */
@SuppressWarnings("unused")
public class InstallReferrerDetails extends InfoObjectEvent {

	@SerializedName("install_referrer")
	@Expose
	private String installReferrer;
	/**
	 * Both timestamps are Dates formatted by the serializing Gson instance's date settings.
	 */
	@SerializedName("referrer_click_timestamp")
	@Expose
	private Date referrerClickTimestamp;
	@SerializedName("install_begin_time")
	@Expose
	private Date installBeginTime;

	/**
	 * These setters return InstallReferrerDetails, so chain them before any inherited with method,
	 * which returns InfoObjectEvent.
	 */
	public InstallReferrerDetails withInstallBeginTime(Date installBeginTime) {
		this.installBeginTime = installBeginTime;
		return this;
	}

	public InstallReferrerDetails withInstallReferrer(String installReferrer) {
		this.installReferrer = installReferrer;
		return this;
	}

	public InstallReferrerDetails withReferrerClickTimestamp(Date referrerClickTimestamp) {
		this.referrerClickTimestamp = referrerClickTimestamp;
		return this;
	}
}
