package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The Class PermissionsEventData.
 * This object bundles all permission setting of the current user.
 */
@SuppressWarnings("unused")
public class PermissionsEventData extends InfoObjectEvent {

	/**
	 * The key is "permissions". The list is stored as given, so both null and empty pass through
	 * unchanged.
	 */
	@Expose
	private List<Permission> permissions = null;

	public PermissionsEventData withPermissions(List<Permission> permissions) {
		this.permissions = permissions;
		return this;
	}
}
