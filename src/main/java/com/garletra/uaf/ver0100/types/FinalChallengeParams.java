package com.garletra.uaf.ver0100.types;

import android.util.Base64;

import com.dorrotro.android.client.utils.Charsets;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * UAF FinalChallengeParams: what the client binds the server challenge to. The final challenge
 * is the base64url (no padding) of its JSON.
 */
public class FinalChallengeParams {
    @Expose public String appID;
    @Expose public String challenge;
    @Expose public String facetID;
    @Expose public ChannelBinding channelBinding;

    public FinalChallengeParams(String appID, String challenge, String facetID, ChannelBinding channelBinding) {
        this.appID = appID;
        this.challenge = challenge;
        this.facetID = facetID;
        this.channelBinding = channelBinding != null ? channelBinding : new ChannelBinding();
    }

    public String getFinalChallenge() {
        String json = new Gson().toJson(this);
        return Base64.encodeToString(json.getBytes(Charsets.utf8Charset), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
