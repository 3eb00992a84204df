/*
 * Holds one extension entry (id, data, fail_if_unknown) with Gson-exposed fields, serves it
 * through IExtension, and checks that all three fields are present.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.extension.IExtension;

public class Extension implements IExtension {
	@Expose public String id;
	@Expose public String data;
	@Expose public Boolean fail_if_unknown;

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getData() {
		return data;
	}
	
	/**
	 * A missing fail_if_unknown reads as false.
	 */
	@Override
	public boolean isFailIfUnknown() {
		return Boolean.TRUE.equals(fail_if_unknown);
	}
	
	public boolean isValid() {
		// Valid only when id has 1 to 32 characters and both data and fail_if_unknown are set; an
		// empty data string still passes.
		return !((id == null) || id.isEmpty() || (id.length() > 32) || (data == null) || (fail_if_unknown == null));
	}
}
