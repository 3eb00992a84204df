/*
 * Converts DatInfo to and from JSON through a Gson that uses GsonAdaptersDatInfo, so both
 * directions follow that adapter's key names.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DatInfoSerializer {
    final Gson gson;

    @Inject
    public DatInfoSerializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new GsonAdaptersDatInfo());
        gson = gsonBuilder.create();
    }

    public DatInfo fromString(String json) {
        // Reading targets ImmutableDatInfo, one of the two raw types the adapter factory accepts.
        return gson.fromJson(json, ImmutableDatInfo.class);
    }

    public String toString(DatInfo datInfo) {
        return gson.toJson(datInfo);
    }
}
