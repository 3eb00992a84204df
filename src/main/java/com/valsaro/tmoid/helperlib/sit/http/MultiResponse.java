/*
 * Holds the individual JSON responses of a batched call as raw strings and decodes each one on
 * demand with Gson into the type the caller names. Responses can be read by position, or in order
 * through a shared cursor that getNextResponse creates lazily and resetIterator discards. toJson
 * rebuilds the batch as one JSON array. Only the string list is parcelled, so the cursor starts
 * fresh after unparcelling.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiResponse extends BaseResponse {

    /**
     * Stays null until setResponses or the Parcel constructor fills it; generateErrorException
     * treats null as a failed exchange.
     */
    private ArrayList<String> responses = null;
    private Iterator<String>  iterator = null;


    public MultiResponse() {
    }

    public MultiResponse(Parcel in) {
        responses = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MultiResponse> CREATOR = new Parcelable.Creator<MultiResponse>() {
        @Override
        public MultiResponse createFromParcel(Parcel in) {
            return new MultiResponse(in);
        }

        @Override
        public MultiResponse[] newArray(int size) {
            return new MultiResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(responses);
    }

    /**
     * Returns null for a null list, for an index outside 0 to size-1, or for a null entry. For
     * example, position 2 on a two-entry list gives null.
     */
    public <T> T getResponse(int position, Class<T> returnClass) {
        T response = null;
        if(responses != null && position >= 0 && position < responses.size()) {
            String responseStr = responses.get(position);
            if (responseStr != null) {
                response = new Gson().fromJson(responseStr, returnClass);
            }
        }
        return response;
    }

    /**
     * Each call advances the one cursor, so the first call decodes entry 0, the next entry 1, and
     * so on. It returns null once the list is exhausted and also for a null entry, so callers
     * cannot tell the two cases apart by the result.
     */
    protected <T> T getNextResponse(Class<T> returnClass) {
        T response = null;
        if(iterator == null) {
            iterator = responses.iterator();
        }
        if (iterator.hasNext()) {
            String responseStr = iterator.next();
            if (responseStr != null) {
                response = new Gson().fromJson(responseStr, returnClass);
            }
        }
        return response;
    }

    public void resetIterator() {
        iterator = null;
    }

    /**
     * Does not clear the cursor; call resetIterator after replacing the list so that
     * getNextResponse reads the new list from the start.
     */
    public void setResponses(ArrayList<String> responses) {
        this.responses = responses;
    }

    public ArrayList<String> getResponses() {
        return responses;
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public String toJson() {
        String jsonStr = null;

        // Same rule as the request batch: any entry that fails to parse stops the loop and makes
        // the result null.
        final JSONArray jsonArray = new JSONArray();
        for(String request : responses) {
            try {
                JSONObject jsonObject = new JSONObject(request);
                jsonArray.put(jsonObject);
            }
            catch(JSONException jsonException) {
                break;
            }
        }
        if( jsonArray.length() == responses.size()) {
            jsonStr = jsonArray.toString();
        }
        return jsonStr;
    }

    /**
     * Returns null whenever a response list is present, even an empty one. Only a null list yields
     * an OTHER error.
     */
    public SitServerCommunicationErrorException generateErrorException() {
        SitServerCommunicationErrorException sitServerCommunicationErrorException = null;

        if(responses == null) {
            sitServerCommunicationErrorException = new SitServerCommunicationErrorException(SitErrorType.OTHER, "null response");
        }

        return sitServerCommunicationErrorException;
    }


}
