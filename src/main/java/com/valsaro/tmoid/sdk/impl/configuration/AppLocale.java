/*
 * Lists the supported app languages, each with a numeric id, a display name and a language code.
 * The static lookups index values() by id, which works because each id equals the constant's
 * declaration position (ENGLISH 0, SPANISH 1). An id outside 0..1 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.valsaro.tmoid.sdk.impl.configuration;

public enum AppLocale {
    ENGLISH(0, "English", "en"), SPANISH(1, "Spanish", "es");

    private final int id;
    private final String name;

    private final String value;

    AppLocale(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public static String getValue(int id) {
        return values()[id].getValue();
    }

    public static String getName(int id) {
        return values()[id].getName();
    }

    public static AppLocale getLanguage(int langCode) {
        return values()[langCode];
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return getName();
    }
}
