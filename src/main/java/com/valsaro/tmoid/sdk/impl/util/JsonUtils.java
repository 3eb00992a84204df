/*
 * Converts between JSON text and maps, SDK value objects and org.json JSONObjects. Each method
 * stands alone and builds its own Gson, so the methods share no state and can be called in any
 * order.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;
import com.valsaro.tmoid.sdk.impl.userInfoDetails.UserInfoDetails;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * convert json string to java hashmap
     *
     * @param stringParams : json string params
     * @return java hashmap
     */
    public HashMap<String, String> convertListOfHashMapJsonStringToHashMap(String stringParams) {

        // Never returns null: null or empty input, as well as a parse failure, yield an empty map.
        HashMap<String, String> hashMap = null;

        if (stringParams != null && !stringParams.equals("")) {

            hashMap = new HashMap<String, String>();
            
            // All backslashes and double quotes are stripped before parsing, which unescapes
            // escaped JSON text but also drops any quote inside a key or value.
            String jsonToString = stringParams.replace("\\", "").replace("\"","");

            try
            {
                JSONArray jsonArray = new JSONArray(jsonToString);

                // After got array then convert into List<Hashmap<String, String>
                Gson gson = new Gson();
                Type listHashMap = new TypeToken<List<HashMap<String, String>>>() {}.getType();
                List<HashMap<String, String>> list = gson.fromJson(jsonArray.toString(), listHashMap);
                // Again after convert List<hashmap> into Hashmap<key and value>
                for (HashMap<String, String> m : list) {
                    // Only the first key of each map in the list is used. When the same key
                    // appears in several maps, the later map's value wins.
                    String key = m.keySet().iterator().next();
                    hashMap.put(key, m.get(key));
                }
            } catch (JSONException e) {
                // Only the JSONArray constructor throws JSONException, and it runs before any put,
                // so the returned map is empty in that case.
                e.printStackTrace();
            }

        } else {
            hashMap = new HashMap<String, String>();
        }
        return hashMap;
    }

    /**
     * convert json string to java hashmap
     *
     * @param stringParams : json string params
     * @return java hashmap
     */
    public HashMap<String, String> convertJsonStringToHashMap(String stringParams) {
        Gson gson = null;
        HashMap<String, String> hashMap = null;
        if (stringParams != null && !stringParams.equals("")) {
            gson = new Gson();
            hashMap = new HashMap<String, String>();
            // The raw HashMap class gives Gson no value type, so values keep their JSON types, and
            // a number is not turned into a String.
            hashMap = gson.fromJson(stringParams, hashMap.getClass());
            // Input such as the literal null makes Gson return null, which is replaced by an empty
            // map.
            if (hashMap == null) {
                hashMap = new HashMap<String, String>();
            }
        } else {
            hashMap = new HashMap<String, String>();
        }
        return hashMap;
    }

    /**
     * convert java.util.HashMap to json string
     *
     * @param hashMap : java.util.HashMap to be converted
     * @return json string
     */
    public String convertHashMapToJsonString(HashMap<String, String> hashMap) {
        String jsonString = null;
        Gson gson = null;
        gson = new GsonBuilder().create();
        // A null map is serialized as the text "null".
        jsonString = gson.toJson(hashMap);
        return jsonString;
    }

    /**
     * Builds an object with "UUID" and "Session_Number" keys from the token. On a JSONException it
     * returns whatever keys were added before the failure.
     */
    public JSONObject getResponseBody(AccessToken accessToken){
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UUID", accessToken.uuid());
            jsonBody.put("Session_Number", accessToken.session_number());
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonBody;
    }

    /**
     * Same shape as getResponseBody, but built from an AuthCode.
     */
    public JSONObject getResponseBodyAuthCode(AuthCode accessToken){
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UUID", accessToken.uuid());
            jsonBody.put("Session_Number", accessToken.session_number());
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonBody;
    }

    public String getUserInfoDetails(UserInfoDetails userInfoDetails){
        Gson gson = new Gson();
        return gson.toJson(userInfoDetails);
    }

    public UserInfoDetails getUserInfoDetailsObject(String json){
        Gson gson = new Gson();
        UserInfoDetails userInfoDetails = gson.fromJson(json, UserInfoDetails.class);
        // Gson returns null for empty or blank input, so callers get a default-constructed object
        // instead.
        if(userInfoDetails==null){
            userInfoDetails = new UserInfoDetails();
        }
        return userInfoDetails;
    }

    public UserInput getUserInputObject(String json){
        UserInput userInput;
        // The json argument must not be null, because equals is called on it. Only an exactly
        // empty string gets a default object.
        if(json.equals("")){
            userInput = new UserInput();

        }else {
            Gson gson = new Gson();
            userInput = gson.fromJson(json, UserInput.class);
        }
        return userInput;
    }

    public String getUserInput(UserInput userInput){
        Gson gson = new Gson();
        return gson.toJson(userInput);
    }

    /**
     * Returns the parsed payload string, or an empty string when parsing throws a CryptoException.
     */
    public String getJwtToken(String jwtString){

        CryptoUtils.JWT jwt = new CryptoUtils.JWT(jwtString);
        try {
            jwt.parse();
        } catch (CryptoException e) {
            e.printStackTrace();
            return jwtString="";
        }

        jwtString = jwt.getPayloadString();
        return jwtString;
    }



}
