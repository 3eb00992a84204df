/*
 * Thin static wrappers over android.util.Log, plus a named stopwatch. startTimer and endTimer
 * share one synchronized map keyed by tag and name, so a timer can be started on one thread and
 * ended on another.
 */
package com.dorrotro.android.client.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logging of the FIDO client, ASM and authenticators, through android.util.Log. startTimer and
 * endTimer log how long a named step took.
 */
public class Logger {
    private static final Map<String, Long> timers = new HashMap<String, Long>();

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void v(String tag, String msg, Throwable tr) { Log.v(tag, String.valueOf(msg), tr); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable tr) { Log.d(tag, String.valueOf(msg), tr); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg, Throwable tr) { Log.i(tag, String.valueOf(msg), tr); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable tr) { Log.w(tag, String.valueOf(msg), tr); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }

    /**
     * Starting the same tag and name again overwrites the earlier start time.
     */
    public static synchronized void startTimer(String tag, String name) {
        timers.put(tag + "/" + name, SystemClock.elapsedRealtime());
    }

    public static synchronized void endTimer(String tag, String name) {
        // remove makes each start log at most once. An end with no matching start logs nothing.
        Long start = timers.remove(tag + "/" + name);
        if (start != null) {
            Log.d(tag, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
