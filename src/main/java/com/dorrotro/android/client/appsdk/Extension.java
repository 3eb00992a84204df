package com.dorrotro.android.client.appsdk;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.extension.IExtension;

/// Implements IExtension interface for JSON serialization
public class Extension implements IExtension {
	/// Extension ID
    @Expose public String id;

	/// Extension data
	@Expose public String data;

	/// FailIfUnknown value
	@Expose public Boolean fail_if_unknown;

	/// Get ID value
	@Override
	public String getId() { return id; }

	/// Get data value
	@Override
	public String getData() { return data; }

	/// Get FailIfUnknown value
	@Override
	public boolean isFailIfUnknown() { return Boolean.TRUE.equals(fail_if_unknown); }
}
