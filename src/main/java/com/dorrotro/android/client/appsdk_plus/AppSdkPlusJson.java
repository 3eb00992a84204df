/*
 * Packs a configuration plus one call's arguments (method, session data, extras, transaction id,
 * policy and similar) into a JSON string and back. Both directions use Gson with a custom adapter
 * for SessionData. On output it writes only SessionData.getMap() as a plain object, and on input
 * it rebuilds SessionData from that object. The constructors copy the configuration fields and
 * default a null serverAdapter to JSON.
 */
package com.dorrotro.android.client.appsdk_plus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.appsdk.Extension;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppSdkPlusJson {
    public static final int API_0 = 0;
    public static final int API_1 = 1;
    public static final String API_META_KEY = "API";

    @Expose
    public String regServerURL;
    @Expose
    public String authServerURL;
    @Expose
    public IAppSDKPlus.ServerAdapter serverAdapter;
    @Expose
    public boolean sendDiscoveryInfo = true;

    @Expose
    public SessionData sessionData;

    @Expose
    public String aaid;

    @Expose
    public HashMap<String, String> extras;

    @Expose
    public AppSdkPlusJson.Method method;

    @Expose
    public int version;

    @Expose
    public List<Extension> extensions;

    @Expose
    public String transactionID;

    @Expose
    public String policy;

    @Expose
    public List<String> sessionKeys;

    @Expose
    public JSONObject jsonRegAuthrInfo;

    @Expose
    public String appIDUrl;

    /**
     * Call-specific fields are not set here; they start null, or zero for version, until the
     * caller assigns them.
     */
    public AppSdkPlusJson(String regServerURL, String authServerURL, IAppSDKPlus.ServerAdapter serverAdapter, boolean sendDiscoveryInfo) {
        this.regServerURL = regServerURL;
        this.authServerURL = authServerURL;
        this.serverAdapter = serverAdapter;
        this.sendDiscoveryInfo = sendDiscoveryInfo;
        if (serverAdapter != null) {
            this.serverAdapter = serverAdapter;
        } else {
            this.serverAdapter = IAppSDKPlus.ServerAdapter.JSON;
        }
    }

    public AppSdkPlusJson(AppSdkPlusConfig config) {
        this(config.regServerURL, config.authServerURL, config.serverAdapter, config.sendDiscoveryInfo);
    }

    public enum Method {
        register,
        authenticate,
        transact,
        checkRegPossible,
        checkAuthPossible,
        checkTransPossible,
        manageRegistrations,
        receiveRegistrationList,
        deregister,
        clearLocalRegistrations
    }

    public String serialize() {
        JsonSerializer<SessionData> sessionDataSerializer = new JsonSerializer<SessionData>() {
            @Override
            public JsonElement serialize(SessionData src, Type typeOfSrc, JsonSerializationContext context) {
                Gson gson = new Gson();
                return gson.toJsonTree(src.getMap(), HashMap.class);
            }
        };
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SessionData.class, sessionDataSerializer)
                .create();
        return gson.toJson(this, AppSdkPlusJson.class);
    }

    /**
     * Rebuilds SessionData by parsing the element as a HashMap and copying every entry in with
     * putAll; a null jsonStr makes Gson return null.
     */
    public static AppSdkPlusJson deserialize(String jsonStr) {
        JsonDeserializer<SessionData> sessionDataDeserializer = new JsonDeserializer<SessionData>() {
            @Override
            public SessionData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Gson gson = new Gson();
                HashMap<String, String> map = gson.fromJson(json, HashMap.class);
                SessionData ret = new SessionData();
                ret.putAll(map);
                return ret;
            }
        };
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SessionData.class, sessionDataDeserializer)
                .create();
        return gson.fromJson(jsonStr, AppSdkPlusJson.class);
    }
}
