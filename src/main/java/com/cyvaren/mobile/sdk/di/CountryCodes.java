package com.cyvaren.mobile.sdk.di;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Country names for the three-letter codes (ISO 3166 alpha-3) that passports carry.
 */
final class CountryCodes {

    private CountryCodes() {
    }

    /**
     * The English name of the country, e.g. "Germany" for "DEU"; null for an unknown code.
     */
    static String getName(String alpha3) {
        if (alpha3 == null) {
            return null;
        }
        for (String alpha2 : Locale.getISOCountries()) {
            Locale country = new Locale("", alpha2);
            try {
                if (country.getISO3Country().equalsIgnoreCase(alpha3.trim())) {
                    return country.getDisplayCountry(Locale.US);
                }
            } catch (MissingResourceException e) {
                // no three-letter code for this country
            }
        }
        return null;
    }
}
