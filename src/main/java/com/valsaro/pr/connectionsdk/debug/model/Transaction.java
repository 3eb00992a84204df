/*
 * Records one network request and its outcome for debug display. The setters turn Gson JsonElement
 * values into JSON text and pick the content type from the response's runtime type. A
 * Parcelable.Creator rebuilds an instance from a Parcel that is read in a fixed field order.
 */
package com.valsaro.pr.connectionsdk.debug.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valsaro.pr.androidcommon.log.TmoLog;

public class Transaction {

	/**
	 * Only the creation time is set; the status code, request, response and type stay null until
	 * their setters run.
	 */
	public Transaction() {
		timeStamp = System.currentTimeMillis();
	}

	public Transaction(String statusCode, String requestType, String request, String response) {
		timeStamp = System.currentTimeMillis();
		this.statusCode = statusCode;
		this.requestType = requestType;
		this.request = request;
		this.response = response;
	}

	/**
	 * A null element returns null without reaching Gson; otherwise a new default Gson is built on
	 * each call.
	 */
	private String toJsonString(JsonElement value) {
		if (value != null) return new GsonBuilder().create().toJson(value);
		else {
			return null;
		}
	}

	public enum ContentType {JSON, HTML, Image}

	private int index;

	private long timeStamp;

	private String statusCode = null;

	private String requestType;

	private String request;

	private String requestPayload;

	private String response;

	private long reqTime;

	public static final String IOERROR = "IO Exception";

	private Bitmap imageResponse;

	private boolean ignoreImage = false;

	/**
	 * setResponse chooses this, and it stays null if that setter has only seen an unrecognized
	 * type.
	 */
	private ContentType type;

	public Bitmap getImageResponse() {
		return imageResponse;
	}

	public int getIndex() { return index; }

	public long getReqTime() {
		return reqTime;
	}

	public String getRequest() {
		return request;
	}

	public String getRequestPayload() {
		return requestPayload;
	}

	public String getRequestType() {
		return requestType;
	}

	public String getResponse() {
		return response;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public long getTimeStamp() { return timeStamp; }

	public ContentType getType() {
		return type;
	}

	public void setIgnoreImage(boolean ignoreImage) {
		this.ignoreImage = ignoreImage;
	}

	public void setIndex(int index) { this.index = index; }

	public void setReqTime(long reqTime) { this.reqTime = reqTime; }

	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * A null payload keeps the previous value. Any object that is not a JsonElement must be a
	 * String, or the cast throws ClassCastException.
	 */
	public void setRequestPayload(Object requestPayload) {
		if (requestPayload != null) {
			if (requestPayload instanceof JsonElement) {
				this.requestPayload = toJsonString((JsonElement) requestPayload);
			} else {
				this.requestPayload = (String) requestPayload;
			}
		}
	}

	/**
	 * For example, a JsonPrimitive 5 is stored as "5" with type JSON. A Bitmap goes to
	 * imageResponse and leaves the response text unchanged. Null stores a fixed message with type
	 * HTML.
	 */
	public void setResponse(Object response) {
		if (response != null) {
			if (response instanceof JsonElement) {
				this.response = toJsonString((JsonElement) response);
				this.type = ContentType.JSON;
			} else if (response instanceof String) {
				this.response = ((String) response);
				this.type = ContentType.HTML;
			} else if (response instanceof Bitmap) {
				this.imageResponse = (Bitmap) response;
				this.type = ContentType.Image;
			} else {
				// The value is kept as text, but the content type keeps whatever value it had
				// before.
				this.response = String.valueOf(response);
			}
		} else {
			this.response = "No valid response available.";
			this.type = ContentType.HTML;
		}
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public void finalize() {
		// Drops the reference to the bitmap when this object is finalized. The Bitmap itself is not
		// recycled, so callers that still hold it can keep drawing it.
		if (imageResponse != null)
            imageResponse = null;
	}

	@Override
	public String toString() {
		return "Transaction{" +
				"index=" + index +
				", timeStamp=" + timeStamp +
				", reqTime=" + reqTime +
				", mStatusCode='" + statusCode + '\'' +
				", mRequestType='" + requestType + '\'' +
				", mRequest='" + request + '\'' +
				", mRequestPayload='" + requestPayload + '\'' +
				", mResponse='" + response + '\'' +
				", mImageResponse=" + imageResponse +
				", ignoreImage=" + ignoreImage +
				", type=" + type +
				'}';
	}

	/**
	 * The parcel must hold, in this order: request, response, status code, request type, payload
	 * and timestamp. Because the response arrives as a String, it is marked HTML, or replaced by
	 * the fixed message when it is null.
	 */
	private Transaction(Parcel in) {
		this.setRequest(in.readString());
		this.setResponse(in.readString());
		this.setStatusCode(in.readString());
		this.setRequestType(in.readString());
		this.setRequestPayload(in.readString());
		this.timeStamp = in.readLong();
		// If no bitmap data follows, the Bitmap creator throws; that case is logged as a warning
		// and leaves no image.
		try {
			this.imageResponse = Bitmap.CREATOR.createFromParcel(in);
		} catch (RuntimeException ex) {
			TmoLog.w("No bitmap in this parcel.");
			this.imageResponse = null;
		}

	}

	private void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * A raw Creator whose createFromParcel and newArray delegate to the typed helpers parseParcel
	 * and createArray.
	 */
	public static final Parcelable.Creator CREATOR =
			new Parcelable.Creator() {
				public Transaction parseParcel(Parcel parcel) {
					return new Transaction(parcel);
				}

				public Transaction[] createArray(int length) {
					return new Transaction[length];
				}

				@Override
				public Object createFromParcel(Parcel parcel) {
					return parseParcel(parcel);
				}

				@Override
				public Object[] newArray(int length) {
					return createArray(length);
				}
			};

}
