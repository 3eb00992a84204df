/*
 * Describes the device and its software for an analytics payload. Values are set through chained
 * with methods that each store one field and return this. Most values are plain strings; the
 * screen resolution is a nested ScreenResolution object and the generating application is a
 * SoftwareInfo object, each serialized as a nested JSON object.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;

/**
 * The Class DeviceInfo.
 */
@SuppressWarnings("unused")
public class DeviceInfo {

	@Expose
	private String os;
	@SerializedName("os_version")
	@Expose
	private String osVersion;
	@Expose
	private String oem;
	@Expose
	private String model;
	@SerializedName("oem_id")
	@Expose
	private String oemId;
	/**
	 * Kept as a String, not a number, so any unit or formatting travels as given by the caller.
	 */
	@Expose
	private String storage;
	/**
	 * Also a String, unlike screenResolution, which carries separate numeric width and height.
	 */
	@SerializedName("screen_size")
	@Expose
	private String screenSize;
	@SerializedName("screen_resolution")
	@Expose
	private ScreenResolution screenResolution;
	@SerializedName("os_language")
	@Expose
	private String osLanguage;
	/**
	 * Serialized as a nested object under generating_application; its own fields are defined by
	 * SoftwareInfo.
	 */
	@SerializedName("generating_application")
	@Expose
	private SoftwareInfo generatingApplication;

	public DeviceInfo withOs(String os) {
		this.os = os;
		return this;
	}

	public DeviceInfo withOsVersion(String osVersion) {
		this.osVersion = osVersion;
		return this;
	}

	public DeviceInfo withOem(String oem) {
		this.oem = oem;
		return this;
	}

	public DeviceInfo withModel(String model) {
		this.model = model;
		return this;
	}

	public DeviceInfo withOemId(String oemId) {
		this.oemId = oemId;
		return this;
	}

	public DeviceInfo withStorage(String storage) {
		this.storage = storage;
		return this;
	}

	public DeviceInfo withScreenSize(String screenSize) {
		this.screenSize = screenSize;
		return this;
	}

	public DeviceInfo withScreenResolution(ScreenResolution screenResolution) {
		this.screenResolution = screenResolution;
		return this;
	}

	public DeviceInfo withOsLanguage(String osLanguage) {
		this.osLanguage = osLanguage;
		return this;
	}

	public DeviceInfo withGeneratingApplication(SoftwareInfo generatingApplication) {
		this.generatingApplication = generatingApplication;
		return this;
	}
}
