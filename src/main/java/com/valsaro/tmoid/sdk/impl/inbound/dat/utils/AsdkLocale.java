package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;

import java.util.Locale;

import timber.log.Timber;

/**
 * Switches the resources of a screen (and the default locale) to the SDK's language.
 */
public class AsdkLocale {

    /**
     * @return false when the resources could not be updated
     */
    public boolean updateAppResources(Context context, AppLocale appLocale) {
        try {
            Locale locale = new Locale(appLocale.getValue());
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return true;
        } catch (RuntimeException e) {
            Timber.e(e, "could not update the language to %s", appLocale);
            return false;
        }
    }
}
