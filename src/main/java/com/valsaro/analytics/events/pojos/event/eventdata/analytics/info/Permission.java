/*
 * Records one named permission and whether it is allowed, serialized as permission_name and
 * is_allowed.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class Permission.
 */
@SuppressWarnings("unused")
public class Permission {

	@SerializedName("permission_name")
	@Expose
	private String permissionName;
	/**
	 * Boxed Boolean, so null means not set and is omitted by default; only true or false appear in
	 * JSON.
	 */
	@SerializedName("is_allowed")
	@Expose
	private Boolean isAllowed;

	public Permission withPermissionName(String permissionName) {
		this.permissionName = permissionName;
		return this;
	}

	/**
	 * Returns this, so a Permission can be built in one chained expression.
	 */
	public Permission withIsAllowed(Boolean isAllowed){
		this.isAllowed = isAllowed;
		return this;
	}
}
