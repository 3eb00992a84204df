/*
 * Screen width and height as nested numbers, used as screen_resolution inside DeviceInfo.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;

/**
 * The Class ScreenResolution.
 */
@SuppressWarnings("unused")
public class ScreenResolution {

	/**
	 * Double wrappers allow either value to stay null and so be left out of JSON by default.
	 */
	@Expose
	private Double width;
	@Expose
	private Double height;

	public ScreenResolution withWidth(Double width) {
		this.width = width;
		return this;
	}

	public ScreenResolution withHeight(Double height) {
		this.height = height;
		return this;
	}
}
