package com.valsaro.pr.analyticssdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * CureentTime with the locale.
 */

public final class AnalyticsCalendar {

    /**
     * Gets the current time date, for this device, using the default region, date and timezone.
     *
     * @param context
     * @return long
     */
    public static long getCurrentTime(Context context){
        // Epoch milliseconds do not depend on locale, so the locale only picks the calendar type.
        // A null context returns 0.
        return context != null ? Calendar.getInstance(getCurrentLocale(context)).getTimeInMillis() : 0;
    }


    /**
     * Returns a date corresponding to the provided milliseconds, using the current timezone.
     *
     * @param milliSeconds Milliseconds in UTC.
     * @return a Date.
     */
    public static Date date(final long milliSeconds) {
        Date d = null;

        // Negative values give null, while 0 gives the epoch instant.
        if (milliSeconds >= 0) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            d = calendar.getTime();
        }

        return d;
    }

    /**
     * Returns the current locale based on the phone settings.
     *
     * @param context the current context: activity, service, etc.
     * @return a Locale.
     */
    @SuppressWarnings({"PMD.CommentRequired","PMD.UselessParentheses"})
    private static Locale getCurrentLocale(Context context) {

        if(context != null) {

            final Resources resources = context.getResources();
            if (resources != null) {

                final Configuration configuration = resources.getConfiguration();
                if (configuration != null) {

                    // noinspection deprecation
                    if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.N) {
                        // noinspection deprecation
                        return configuration.locale;
                    } else {
                        // From API 24 on, locales come from the ordered LocaleList, and entry 0 is
                        // the user's top preference.
                        final LocaleList tempLocales = configuration.getLocales();
                        if (tempLocales != null && tempLocales.size() > 0) {
                            return tempLocales.get(0);
                        }
                    }
                }
            }
        }
        // Reached when the context, resources or configuration is missing, or when the locale list
        // is empty.
        return null;
    }
}
