/*
 * Batches several requests into one JSON array. Each request is turned into JSON text when it is
 * added, and only that text is kept. The string list, not the request objects, is what gets
 * parcelled and serialised. toJson parses each stored string back into an object and joins them
 * into an array.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiRequest extends BaseRequest {

    protected ArrayList<String> requests = new ArrayList<>();


    public MultiRequest() {
    }

    /**
     * Null entries are skipped, so the list can be shorter than the input.
     */
    public MultiRequest(ArrayList<Request> requests) {
        for(Request request : requests) {
            if (request != null) {
                this.requests.add(request.toJson());
            }
        }
    }

    public MultiRequest(Request... requests) {
        for(Request request : requests) {
            if (request != null) {
                this.requests.add(request.toJson());
            }
        }
    }

    public MultiRequest(Parcel in) {
        requests = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MultiRequest> CREATOR = new Parcelable.Creator<MultiRequest>() {
        @Override
        public MultiRequest createFromParcel(Parcel in) {
            return new MultiRequest(in);
        }

        @Override
        public MultiRequest[] newArray(int size) {
            return new MultiRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(requests);
    }

    /**
     * Returns false for a null request and stores nothing.
     */
    public boolean addRequest(Request request) {
        boolean requestAdded = false;
        if (request != null) {
            requestAdded = requests.add(request.toJson());
        }
        return requestAdded;
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public String toJson() {
        String jsonStr = null;

        // Example: with three stored strings where the second is not valid JSON, the loop stops
        // after one entry. Length 1 differs from size 3, so the result is null. An empty list
        // gives "[]".
        final JSONArray jsonArray = new JSONArray();
        for(String request : requests) {
            try {
                JSONObject jsonObject = new JSONObject(request);
                jsonArray.put(jsonObject);
            }
            catch(JSONException jsonException) {
                break;
            }
        }
        if( jsonArray.length() == requests.size()) {
            jsonStr = jsonArray.toString();
        }
        return jsonStr;
    }
}
