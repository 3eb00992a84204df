/*
 * Holds one shared list of six named permission settings, filled from booleans by setAppSettings
 * and read back by getAppSettings. getInstance creates the shared object lazily with
 * double-checked locking on a volatile field, so callers going through it all see the same list.
 */
package com.valsaro.pr.analyticssdk.sdk.appsetttings;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.Setting;

import java.util.ArrayList;
import java.util.List;

public class AppSettingsInstance {

    private static volatile AppSettingsInstance appSettingsInstance = null;
    private List<Setting> settingList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so a later setAppSettings call also changes a list a
     * caller already holds.
     */
    public List<Setting> getAppSettings() {
        return settingList;
    }

    public void setAppSettings( boolean data_usage,boolean notification,boolean diagnostics,boolean location,boolean personal_offers,boolean biometrics) {

        // Clearing first makes each call replace the earlier entries instead of appending, so the
        // list holds exactly these six after the call.
        settingList.clear();
        Setting data_usagee =  new Setting().withSettingName("data_usage").withIsAllowed(data_usage);
        Setting notificatione = new Setting().withSettingName("notification").withIsAllowed(notification);
        Setting diagnosticse =  new Setting().withSettingName("diagnostics").withIsAllowed(diagnostics);
        Setting locatione = new Setting().withSettingName("location").withIsAllowed(location);
        Setting personal_offerse =  new Setting().withSettingName("personal_offers").withIsAllowed(personal_offers);
        Setting biometricse =  new Setting().withSettingName("biometrics").withIsAllowed(biometrics);
        // The order of these adds fixes the order in the list: data_usage first and biometrics
        // last.
        settingList.add(data_usagee);
        settingList.add(notificatione);
        settingList.add(diagnosticse);
        settingList.add(locatione);
        settingList.add(personal_offerse);
        settingList.add(biometricse);
    }

    public static AppSettingsInstance getInstance() {
        if (appSettingsInstance == null) {
            synchronized (AppSettingsInstance.class) {
                if (appSettingsInstance == null) {
                    appSettingsInstance = new AppSettingsInstance();
                }
            }
        }
        return appSettingsInstance;
    }
}
