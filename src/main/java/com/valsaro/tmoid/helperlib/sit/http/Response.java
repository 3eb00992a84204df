package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;

/**
 * Base class for {@link com.valsaro.tmoid.helperlib.sit.http API} responses.
 */
public abstract class Response extends BaseResponse {

    /**
     * Only 1000 counts as success. Every other code, including the challenge code 1003, is treated
     * as a failure by isSuccessful().
     */
    public static final int STATUS_CODE_AKA_AUTH_FAILED = 1006;
    public static final int STATUS_CODE_AKA_CHALLENGE_REQUEST = 1003;
    public static final int STATUS_CODE_REQUEST_SUCCESSFUL = 1000;

    /**
     * Starts at -1 so a response whose JSON has no response-code is never counted as successful.
     */
    @SerializedName("response-code")
    private int responseCode = -1;

    @SerializedName("message-id")
    private int messageId;

    /**
     * The read order must match writeToParcel: messageId, then responseCode. Subclasses read their
     * own fields after calling this.
     */
    protected Response(Parcel in) {
        messageId = in.readInt();
        responseCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeInt(responseCode);
    }

    public int getMessageId() {
        return messageId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccessful() {
        return responseCode == STATUS_CODE_REQUEST_SUCCESSFUL;
    }

    protected abstract SitErrorType getSitErrorType();

    /**
     * Analyzes this {@link Response} and generates a new exception based on its contents. If this
     * response has a failure status, generates a {@link SitServerCommunicationErrorException}
     * based on the error type found within this {@link Response}. Returns null if the call was
     * successful.
     * @return new exception for errors, null if successful
     */
    public SitServerCommunicationErrorException generateErrorException(){
        SitServerCommunicationErrorException sitServerCommunicationErrorException = null;
        if (!isSuccessful()){
            // Any non-1000 code gets an exception, so an AKA challenge (1003) also produces one
            // here.
            sitServerCommunicationErrorException = new SitServerCommunicationErrorException(getSitErrorType(), responseCode);
        }
        return sitServerCommunicationErrorException;
    }
}
