/*
 * Turns the server's JSON reply text into public fields, copying each known key that is present
 * and leaving the rest null. An error reply is first unwrapped to the object held in its message.
 */
package com.dorrotro.android.client.appsdk_plus;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProxyResponse {
	
	public String statusCode;
	public String message;
	public String id;
	public JSONArray registrations;
	public String userName;
	public String returnURL;
	public String rawData;
	public SessionData sessionData;
	public String oobStatusHandle;
	public String additionalData;
	
	ProxyResponse(String strResp) {
		
		// An empty reply skips parsing, so every field stays null; a null reply throws
		// NullPointerException here.
		if (!strResp.isEmpty()) {
			
			try {
				JSONObject jsonObj = new JSONObject(strResp);
				
				// an error response wraps the actual response in its message
				if(jsonObj.has("error") && jsonObj.has("message")) {
					jsonObj = new JSONObject(jsonObj.getString("message"));
				}
				
				if(jsonObj.has("statusCode")) {
					statusCode = jsonObj.getString("statusCode");
				}
				// After unwrapping, this reads message from the inner object, not from the error
				// wrapper.
				if(jsonObj.has("message")) {
					message = jsonObj.getString("message");
				}
				if(jsonObj.has("id")) {
					id = jsonObj.getString("id");
				}
				if(jsonObj.has("registrations")) {
					registrations = jsonObj.getJSONArray("registrations");
				}
				if(jsonObj.has("userName")) {
					userName = jsonObj.getString("userName");
				}
				if(jsonObj.has("returnURL")) {
					returnURL = jsonObj.getString("returnURL");
				}
				if(jsonObj.has("sessionData")) {
					// sessionData is built only when the key is present, from its nested object.
					JSONObject sessionObj = jsonObj.getJSONObject("sessionData");
					sessionData = new SessionData();
					sessionData.putJsonObject(sessionObj);
				}
				if(jsonObj.has("modeResult")) {
					
					// rawData is read only from inside modeResult, so a top-level rawData key is
					// ignored.
					JSONObject modeResultObj = jsonObj.getJSONObject("modeResult");
					if(modeResultObj.has("rawData")) {
						
						this.rawData = modeResultObj.getString("rawData");
					}
				}
				
				if(jsonObj.has("oobStatusHandle")) {
					this.oobStatusHandle = jsonObj.getString("oobStatusHandle");
				}
				
				if(jsonObj.has("additionalData")) {
					this.additionalData = jsonObj.getString("additionalData");
				}	
				
			} catch (JSONException e) {
				// Any parse failure, including an error message that is not itself a JSON object,
				// surfaces as a SERVER_ERROR AppSDKException.
				throw new AppSDKException(ResultType.SERVER_ERROR);
			}
		}	
	}
}
