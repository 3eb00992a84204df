/*
 * Lists the selectable backend environments, each with a display name and the asset properties
 * file that Configuration loads for it. fromString() matches the display name ignoring case; for
 * example, "staging2" gives STAGING2. Unknown text or null falls back to PRODUCTION. OTHER has an
 * empty file name.
 */
package com.valsaro.tmoid.sdk.impl.configuration;

public enum  ConfigurationEnvironments {
    PRODUCTION("Production", "sdk_configuration.properties"),
    PRE_PROD("Pre-Production", "sdk_configuration_ppd.properties"),
    STAGING("Staging", "sdk_configuration_qa.properties"),
    STAGING2("Staging2", "sdk_configuration_qa2.properties"),
    MOCK_SERVER("Mock Server", "sdk_configuration_mock.properties"),
    OTHER("Custom Environment", "");

    private final String name;
    private final String fileName;

    ConfigurationEnvironments(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public static ConfigurationEnvironments fromString(String text) {
        for (ConfigurationEnvironments b : ConfigurationEnvironments.values()) {
            if (b.name.equalsIgnoreCase(text)) {
                return b;
            }
        }
        return ConfigurationEnvironments.PRODUCTION;
    }
}
