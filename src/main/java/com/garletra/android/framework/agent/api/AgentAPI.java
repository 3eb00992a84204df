/*
 * Message envelope holding a version, an operation name, input and output JSON objects, server
 * info and origin, with Gson Expose marks on every field.
 */
package com.garletra.android.framework.agent.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

public class AgentAPI {

	public enum OpType {
		OSTP, MFAC, NotifyResult, Cancel
	}

	@Expose
	public String V = "0.1";

	@Expose
	public String Op; // Operation Type (OSTP/MFAC/NotifyResult/Cancel)
	@Expose
	public JsonObject In;
	@Expose
	public JsonObject Out;
	
	@Expose
	public String ServerInfo; 
	@Expose
	public String Origin; 

}
