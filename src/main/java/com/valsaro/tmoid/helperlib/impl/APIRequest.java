/*
 * Base for parcelable requests that carry a user id, client id, transaction id, action code, OAuth
 * parameters and an optional response. Every constructor first runs the no-argument one, which
 * injects the store, because building the default OAuth parameters reads store state. Custom
 * parameters are merged on top of those defaults. The object moves between processes through the
 * parcel layout that writeToParcel writes and the Parcel constructor reads back.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Wrapping request
 */
public abstract class APIRequest implements Parcelable {

    public static final int NONE = 0;
    protected String userId;
    protected String client_id;
    protected int action;
    protected String transId;
    protected HashMap<String, String> oauthParameters;
    protected APIResponse response;
    @Inject
    Store<AppAction, State> store;

    protected APIRequest() {
        Injection.instance().getComponent().inject(this);
    }

    public APIRequest(String userId, int action, String clientId, String transId) {
        // Must run before getDefaultOathParams below, which dereferences store.
        this();
        // Preconditions throws NullPointerException here, so equals can rely on these three being
        // non-null.
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(clientId);
        Preconditions.checkNotNull(transId);
        this.userId = userId;
        this.action = action;
        this.client_id = clientId;
        this.transId = transId;
        oauthParameters = getDefaultOathParams();
    }

    public APIRequest(String userId, int action, String clientId, String transId, Map<String, String> customParams) {
        this(userId, action, clientId, transId);
        if (customParams != null && !customParams.isEmpty()) {
            Timber.w("overriding OAUTH defaults");
            for (Map.Entry<String, String> e : customParams.entrySet()) {
                Timber.w("%s=%s", e.getKey(), e.getValue());
            }
            //only populate non-present items
            for (Map.Entry<String, String> e : customParams.entrySet()) {
                if (!oauthParameters.containsKey(e.getKey())) {
                    oauthParameters.put(e.getKey(), e.getValue());
                }
            }
            //in addition replace redirect_uri with the passed one
            if (customParams.containsKey(KEY_REDIRECT_URI)) {
                oauthParameters.put(KEY_REDIRECT_URI, customParams.get(KEY_REDIRECT_URI));
            }
        } else {
            // The four-argument constructor already set defaults, so this only swaps in a freshly
            // built map with the same contents.
            oauthParameters = getDefaultOathParams();
        }
    }

    public static final String KEY_RESPONSE_TYPE = "response_type";
    public static final String KEY_REDIRECT_URI = "redirect_uri";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_DISPLAY = "display";

    public static final String VALUE_LANGUAGE = "en";
    public static final String VALUE_REDIRECT_URI = "https://localhost";
    public static final String VALUE_DISPLAY_APP = "app";
    public static final String VALUE_DISPLAY_APP_OPTIONAL = "app O";
    public static final String VALUE_DISPLAY = "sdk";
    public static final String VALUE_RESPONSE_TYPE = "code";

    @Override
    public String toString() {
        return "APIRequest{" +
                "id='" + transId + '\'' +
                ", userId='" + userId + '\'' +
                ", action=" + action +
                ", client_id='" + client_id + '\'' +
                ", oauthParameters=" + oauthParameters +
                ", response=" + response +
                '}';
    }

    public HashMap<String, String> getDefaultOathParams() {
        HashMap<String, String> oauthParams = new HashMap<>();
        // display is app when the store's state reports auth-code mode and sdk otherwise; the
        // other three keys are fixed.
        if (store.getState().isAuthCode()) {
            oauthParams.put(KEY_DISPLAY, VALUE_DISPLAY_APP);
        } else {
            oauthParams.put(KEY_DISPLAY, VALUE_DISPLAY);
        }
        oauthParams.put(KEY_LANGUAGE, VALUE_LANGUAGE);
        oauthParams.put(KEY_REDIRECT_URI, VALUE_REDIRECT_URI);
        oauthParams.put(KEY_RESPONSE_TYPE, VALUE_RESPONSE_TYPE);
        return oauthParams;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public int getAction() {
        return action;
    }

    public APIResponse getResponse() {
        return response;
    }

    public void setResponse(APIResponse response) {
        this.response = response;
    }

    public String getTransId() {
        return transId;
    }

    public HashMap<String, String> getOauthParameters() {
        // Returns the live map, so changes made by the caller alter this request.
        return oauthParameters;
    }

    @Override
    public boolean equals(Object o) {
        // Two requests are equal when user id, action, client id and transaction id all match; the
        // response and OAuth parameters are ignored.
        if (this == o) return true;
        if (!(o instanceof APIRequest)) return false;
        APIRequest that = (APIRequest) o;
        if (!userId.equals(that.userId)) return false;
        if (action != that.action) return false;
        if (!client_id.equals(that.getClientId())) return false;
        return transId.equals(that.transId);
    }

    @Override
    public int hashCode() {
        // Hashing only the transaction id stays consistent with equals, since equal requests have
        // equal transaction ids.
        return transId.hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because parcel values carry
        // no names.
        dest.writeString(transId);
        dest.writeString(userId);
        dest.writeInt(action);
        dest.writeString(client_id);
        // HashMap is Serializable, so the map travels through Java serialization inside the
        // parcel.
        dest.writeSerializable(oauthParameters);
        dest.writeParcelable(response, flags);
    }

    public APIRequest(Parcel in) {
        // Injects the store; default parameters are not rebuilt, since the parcel supplies them.
        this();
        transId = in.readString();
        userId = in.readString();
        action = in.readInt();
        client_id = in.readString();
        oauthParameters = (HashMap<String, String>) in.readSerializable();
        // APIResponse's class loader is passed so the parcel can find its CREATOR.
        response = in.readParcelable(APIResponse.class.getClassLoader());
    }
}
