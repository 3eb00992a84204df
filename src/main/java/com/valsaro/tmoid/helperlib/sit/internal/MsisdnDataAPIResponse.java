/*
 * Carries the MSISDN and service fingerprint from SitRequestWorker, or the AgentException that
 * stopped the request, across a Parcel.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;

/**
 * The subscriber's number from the SIT service, or the failure.
 */
public class MsisdnDataAPIResponse extends BaseSitAPIResponse {

    private MsisdnData msisdn_data;

    public MsisdnDataAPIResponse() {
    }

    public MsisdnDataAPIResponse(Parcel in) {
        // A nonzero flag means a MsisdnData follows; zero means none was written, so the field
        // stays null and the next value read is the exception.
        this.msisdn_data = in.readInt() != 0 ? MsisdnData.CREATOR.createFromParcel(in) : null;
        this.agent_exception = (AgentException) Utils.readExceptionFromParcel(in);
    }

    public MsisdnData getMsisdnData() {
        return msisdn_data;
    }

    public void setMsisdnData(MsisdnData msisdnData) {
        this.msisdn_data = msisdnData;
    }

    /**
     * True when an exception is set; the MSISDN data may still be null or present.
     */
    public boolean hasErrors() {
        return agent_exception != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 before the data or 0 alone, e.g. a failed request with no data writes 0 and
        // then the exception; the order must match the Parcel constructor.
        dest.writeInt(msisdn_data != null ? 1 : 0);
        if (msisdn_data != null) {
            msisdn_data.writeToParcel(dest, flags);
        }
        Utils.writeExceptionToParcel(agent_exception, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MsisdnDataAPIResponse> CREATOR = new Parcelable.Creator<MsisdnDataAPIResponse>() {
        public MsisdnDataAPIResponse createFromParcel(Parcel source) {
            return new MsisdnDataAPIResponse(source);
        }

        public MsisdnDataAPIResponse[] newArray(int size) {
            return new MsisdnDataAPIResponse[size];
        }
    };
}
