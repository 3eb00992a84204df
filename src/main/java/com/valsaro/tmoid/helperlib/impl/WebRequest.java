/*
 * A parcelable API request that combines caller-supplied parameters with the OAuth parameters the
 * superclass keeps in oauthParameters. With no parameters, the map is replaced by the defaults
 * from getDefaultOathParams.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import timber.log.Timber;

public class WebRequest extends APIRequest {
	public static final Parcelable.Creator<WebRequest> CREATOR
			= new Parcelable.Creator<WebRequest>() {
		@Override
		public WebRequest createFromParcel(Parcel source) {
			return new WebRequest(source);
		}

		@Override
		public WebRequest[] newArray(int size) {
			return new WebRequest[size];
		}
	};

	public WebRequest(String userId, int action, String clientId, String transId) {
		super(userId, action, clientId, transId);
	}

	public WebRequest(String userId, int action, String clientId, String transId, Map<String, String> params) {
		super(userId, action, clientId, transId, params);
		// A null map and an empty map both go to the else branch.
		if (params != null && !params.isEmpty()) {
			Timber.w("overriding OAUTH defaults");
			for (Map.Entry<String, String> entry : params.entrySet()) {
				Timber.w("%s=%s", entry.getKey(), entry.getValue());
			}
			// For example, if oauthParameters already has scope=a and params has scope=b and
			// state=s, the result keeps scope=a and adds state=s.
			for (Map.Entry<String, String> pair : params.entrySet()) {
				//default values take precedence over caller values, so only copy a value from params if the key doesn't already exist
				if (!oauthParameters.containsKey(pair.getKey())) {
					oauthParameters.put(pair.getKey(), pair.getValue());
				}
			}
			// redirect_uri is the one exception: the caller's value overwrites any value already
			// present.
			if (params.containsKey("redirect_uri")) {
				oauthParameters.put("redirect_uri", params.get("redirect_uri"));
			}
		} else {
			oauthParameters = getDefaultOathParams();
		}
	}

	public WebRequest(Parcel in) {
		super(in);
	}
}
