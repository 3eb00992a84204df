/*
 * Carries a profile-link response across process boundaries: session id, session TTL, status code,
 * message and payload, written to and read from a Parcel as five strings in one fixed order. A
 * response counts as failed unless its code is "200", and toRunnerResponse turns the payload into
 * either a success value or the message of an AgentException.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;

import dagger.internal.Preconditions;

public class SUPLinkProfileResponse implements Parcelable {

	public SUPLinkProfileResponse() {
	}

	public SUPLinkProfileResponse(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator<SUPLinkProfileResponse> CREATOR = new Creator<SUPLinkProfileResponse>() {
		@Override
		public SUPLinkProfileResponse createFromParcel(Parcel source) {
			// Fails fast on a null parcel rather than passing it to readFromParcel.
			Preconditions.checkNotNull(source);
			return new SUPLinkProfileResponse(source);
		}

		@Override
		public SUPLinkProfileResponse[] newArray(int size) {
			return new SUPLinkProfileResponse[size];
		}
	};

	private String ssoSessionId;
	private String ssoSessionTtl;
	private String code;
	private String message;
	private String payload;

	@Override
	public String toString() {
		ChainedStringWriter csw = new ChainedStringWriter();
		csw.print("{");
		// Output keeps a comma after the last field, for example
		// {ssoSessionId:a,ssoSessionTtl:b,code:200,message:m,payload:p,}.
		csw.print("ssoSessionId").print(":").print(ssoSessionId).print(",");
		csw.print("ssoSessionTtl").print(":").print(ssoSessionTtl).print(",");
		csw.print("code").print(":").print(code).print(",");
		csw.print("message").print(":").print(message).print(",");
		csw.print("payload").print(":").print(payload).print(",");
		csw.print("}");
		return csw.getString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean hasErrors() {
		// The match ignores case and expects exactly "200": null or "201" counts as an error,
		// while "200" does not.
		return ((code == null) || (!code.equalsIgnoreCase("200")));
	}

	public RunnerResponse<String> toRunnerResponse() {
		RunnerResponse r;
		if (hasErrors()) {
			// On error the payload, not the message field, becomes the exception text.
			r = RunnerResponse.error(new AgentException(payload));
		} else {
			r = RunnerResponse.success(payload);
		}
		return r;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out in this order, and readFromParcel has to read them back in the same order,
		// or the values land in the wrong fields.
		dest.writeString(getSsoSessionId());
		dest.writeString(getSsoSessionTtl());
		dest.writeString(getCode());
		dest.writeString(getMessage());
		dest.writeString(getPayload());
	}

	public void readFromParcel(Parcel in) {
		setSsoSessionId(in.readString());
		setSsoSessionTtl(in.readString());
		setCode(in.readString());
		setMessage(in.readString());
		setPayload(in.readString());
	}

	public String getSsoSessionId() {
		return ssoSessionId;
	}

	public void setSsoSessionId(String ssoSessionId) {
		this.ssoSessionId = ssoSessionId;
	}

	public String getSsoSessionTtl() {
		return ssoSessionTtl;
	}

	public void setSsoSessionTtl(String ssoSessionTtl) {
		this.ssoSessionTtl = ssoSessionTtl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}
}
