/*
 * Converts a map of setting names to allowed flags into a list of Setting objects. Builder wraps
 * the map; build passes a new event to EventRestructuring and returns nothing, while
 * returnJsonObject builds a separate event from the same map and returns its JSON, so a caller
 * wanting both calls both.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.Setting;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsInfoEvent {

    private List<Setting> settingList = new ArrayList<>();
    /**
     * Entries are added in the map's iteration order, one Setting per key; a null map leaves the
     * list empty.
     */
    SettingsInfoEvent(Builder builder) {
        if (builder.settingsArrayMap != null) {
            Set<Map.Entry<String, Boolean>> set = builder.settingsArrayMap.entrySet();
            if (builder.settingsArrayMap != null) {
                for (final Map.Entry<String, Boolean> setting : set) {
                    settingList.add(new Setting().withSettingName(setting.getKey()).withIsAllowed(setting.getValue()));
                }
            }
        }
    }

    public List<Setting> getSettingList() {
        return settingList;
    }

    /**
     * Only settingList is serialized, so the JSON has the form {"settingList":[...]} with each
     * Setting's own fields inside the array.
     */
    public JsonObject toJson(){
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        return (JsonObject) new JsonParser().parse(json);
    }
    /**
     * Builder class for {@link SettingsInfoEvent}
     */
    public static class Builder {
        private ArrayMap<String, Boolean> settingsArrayMap;
        public Builder(ArrayMap<String, Boolean> stringBooleanMap) {
            this.settingsArrayMap = stringBooleanMap;
        }
        public void build() {
            EventRestructuring.getInstance().settingsInfoEvent(new SettingsInfoEvent(this));
        }
        public JsonObject returnJsonObject(){
            return new SettingsInfoEvent(this).toJson();
        }
    }
}
