/*
 * Declares a nested holder describing a UI entry: title, icon, text and whether it has settings.
 */
package com.garletra.android.framework.service;

import com.google.gson.annotations.Expose;

public interface IAuthenticatorUIAdapter {
	public static class GetUIOut {
		@Expose
		public String Title;
		@Expose
		public boolean hasSettings;
		@Expose
		public String Icon;
		@Expose
		public String Text;
	}
	
}
