/*
 * Header shared by the messages, holding version, operation type, appID, serverData and
 * extensions, with range checks in isValid. Extensions are checked first and fail without logging.
 * Later checks run only while bret is true, so at most one range failure is logged.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.utils.Logger;

import java.util.List;

/**
 * 
 * @class OperationHeader
 * @brief operation header for the UAF Protocol messages
 */
public class OperationHeader {
  	private static final String LOG_TAG = OperationHeader.class.getSimpleName();

	@Expose public Version upv;
	public enum OperationType {
		Reg, Auth, Dereg
	}

	@Expose public OperationType op;
	@Expose public String appID = "";
	public String serverData;
	public List<Extension> exts;

	public OperationHeader() {}
	
	public void setOp(OperationType op) {
		this.op = op;
	}

	public boolean isValid() {
	    if (this.exts != null) {
	        for (Extension e : this.exts) {
	            if (e == null || !e.isValid()) return false;
	        }
	    }
		boolean bret = op != null && upv != null && upv.isValid();
		if (bret)
		{
			// A null or empty appID passes. Only a length above 512, such as 513, fails.
			if ((appID != null && !appID.isEmpty()) && (appID.length() > 512)) 
			{
				Logger.e(LOG_TAG, "AppID length is not in range [0...512].");
				bret = false;
			}
		}
		if (bret)
		{
			// serverData may be null, but when present it must hold 1 to 1536 characters, so an
			// empty string fails.
			if ((serverData != null) && ((serverData.length() <= 0) || (serverData.length() > 1536)))
			{
				Logger.e(LOG_TAG, "ServerData length is not in range [1...1536].");
				bret = false;
			}
		}
		return bret;
	}
}
