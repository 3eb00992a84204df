package com.cyvaren.mobile.sdk.logging;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.cyvaren.mobile.sdk._internal.utility.Logger2;
import com.cyvaren.mobile.sdk.support.Log2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Logger that writes to logcat, splitting long messages into chunks.
 * Logging only happens for callers whose package has been enabled.
 */
public class LogcatLogger implements Logger2 {

    /**
     * Longer messages are split into several logcat entries: a 9000-char message goes out as 4000,
     * 4000 and 1000 chars.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * Tag for every overload that takes no tag argument.
     */
    public final String TAG = "cyvaren_mobile_sdk";
    public final LogLevel level;
    private final boolean enabled;
    private final Map<String, Boolean> enabledByPackage;
    // STRINGS
    private final String closeParen;
    private final String typeOpen;
    private final String locationSeparator;

    /**
     * Appended to the external storage root in the constructor; the file itself is created on the
     * first append.
     */
    public final String logFilePath = "/.cyvaren_mobile_sdk.txt";
    public final String DATE_FORMAT = "dd.MM.yyyy_kk.mm.ss";
    /**
     * A zero-length array used only as the monitor for appendToLogFile.
     */
    private final Object[] lock = new Object[0];
    public File logFile;

    @Inject
    public LogcatLogger() {
        // Fixed at VERBOSE, so every level check passes and only the package setting decides
        // whether anything is logged.
        level = LogLevel.VERBOSE;
        // Fallback when no registered prefix matches the caller's package, so nothing is logged
        // until setEnabled registers a matching prefix with true.
        enabled = false;
        enabledByPackage = new HashMap<String, Boolean>();
        closeParen = ")";
        typeOpen = "> (";
        locationSeparator = " > ";
        // logFile is public and not final, so it can be replaced after construction;
        // appendToLogFile returns false once it is null.
        logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + logFilePath);
    }

    /**
     * Enables or disables logging for callers whose package starts with the given prefix.
     *
     * @param packageName The package prefix (e.g., "com.cyvaren.sdk")
     * @param enabled True if logging is enabled
     */
    @Override
    public void setEnabled(String packageName, boolean enabled) {
        // A later call with the same prefix replaces the earlier value; an empty prefix matches
        // every package.
        enabledByPackage.put(packageName, enabled);
    }

    /**
     * Sends a {@link #verbose(String, String)} message with the caller's location.
     *
     * @param msg The message to log
     */
    @Override
    public void critical(String msg) {
        verbose(TAG, getLocation() + " " + msg);
    }

    /**
     * Sends a {@link #debug(String, String)} message with the caller's location.
     *
     * @param msg The message to log
     */
    @Override
    public void alarm(String msg) {
        debug(TAG, getLocation() + " " + msg);
    }

    /**
     * Sends an {@link #info(String, String)} message with the caller's location.
     *
     * @param msg The message to log
     */
    @Override
    public void caution(String msg) {
        info(TAG, getLocation() + " " + msg);
    }

    /**
     * Sends an {@link #error(String, String)} message with the caller's location.
     *
     * @param msg The message to log
     */
    @Override
    public void notice(String msg) {
        error(TAG, getLocation() + " " + msg);
    }

    /**
     * Sends a {@link #warn(String, String)} message with the caller's location.
     *
     * @param msg The message to log
     */
    @Override
    public void remark(String msg) {
        warn(TAG, getLocation() + " " + msg);
    }

    /**
     * Sends a {@link #wtf(String, String, Throwable)} message with the caller's location.
     *
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void wtf(String msg, Throwable t) {
        // With a String first argument this resolves to wtf(String, String, Throwable), the most
        // specific overload, not wtf(Object, String, Throwable).
        wtf(TAG, getLocation() + " " + msg, t);
    }

    /**
     * Sends a {@link #verbose(String, String, Throwable)} message with the caller's location.
     *
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void verbose(String msg, Throwable t) {
        verbose(TAG, getLocation() + " " + msg, t);
    }

    /**
     * Sends a {@link #debug(String, String, Throwable)} message with the caller's location.
     *
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void debug(String msg, Throwable t) {
        debug(TAG, getLocation() + " " + msg, t);
    }

    /**
     * Sends an {@link #info(String, String, Throwable)} message with the caller's location.
     *
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void info(String msg, Throwable t) {
        info(TAG, getLocation() + " " + msg, t);
    }

    /**
     * Sends an {@link #error(String, String, Throwable)} message with the caller's location.
     *
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void error(String msg, Throwable t) {
        error(TAG, getLocation() + " " + msg, t);
    }

    /**
     * Sends a {@link #wtf(String, String, Throwable)} message with the caller's location.
     *
     * @param t The throwable
     */
    @Override
    public void wtf(Throwable t) {
        wtf(TAG, getLocation(), t);
    }

    /**
     * Sends a {@link #verbose(String, String, Throwable)} message with the caller's location.
     *
     * @param t The throwable
     */
    @Override
    public void verbose(Throwable t) {
        verbose(TAG, getLocation(), t);
    }

    /**
     * Sends a {@link #debug(String, String, Throwable)} message with the caller's location.
     *
     * @param t The throwable
     */
    @Override
    public void debug(Throwable t) {
        debug(TAG, getLocation(), t);
    }

    /**
     * Sends an {@link #info(String, String, Throwable)} message with the caller's location.
     *
     * @param t The throwable
     */
    @Override
    public void info(Throwable t) {
        info(TAG, getLocation(), t);
    }

    /**
     * Sends an {@link #error(String, String, Throwable)} message with the caller's location.
     *
     * @param t The throwable
     */
    @Override
    public void error(Throwable t) {
        error(TAG, getLocation(), t);
    }

    /**
     * Sends a {@link #verbose(String, String)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     */
    @Override
    public void debug(Object obj, String content) {
        // obj must be non-null, since getClass() would throw NullPointerException. The output
        // looks like "> (Foo) > Caller:run:12 text", with typeOpen and locationSeparator each
        // adding a ">".
        verbose(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content);
    }

    /**
     * Sends a {@link #debug(String, String)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     */
    @Override
    public void info(Object obj, String content) {
        debug(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content);
    }

    /**
     * Sends an {@link #info(String, String)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     */
    @Override
    public void error(Object obj, String content) {
        info(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content);
    }

    /**
     * Sends an {@link #error(String, String)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     */
    @Override
    public void warn(Object obj, String content) {
        error(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content);
    }

    /**
     * Sends a {@link #warn(String, String)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     */
    @Override
    public void fatal(Object obj, String content) {
        warn(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content);
    }

    /**
     * Sends a {@link #wtf(String, String, Throwable)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     * @param t The throwable to log
     */
    @Override
    public void wtf(Object obj, String content, Throwable t) {
        wtf(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content, t);
    }

    /**
     * Sends a {@link #verbose(String, String, Throwable)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     * @param t The throwable to log
     */
    @Override
    public void verbose(Object obj, String content, Throwable t) {
        verbose(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content, t);
    }

    /**
     * Sends a {@link #debug(String, String, Throwable)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     * @param t The throwable to log
     */
    @Override
    public void debug(Object obj, String content, Throwable t) {
        debug(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content, t);
    }

    /**
     * Sends an {@link #info(String, String, Throwable)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     * @param t The throwable to log
     */
    @Override
    public void info(Object obj, String content, Throwable t) {
        info(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content, t);
    }

    /**
     * Sends an {@link #error(String, String, Throwable)} message prefixed with the object's class name
     * and the caller's location.
     *
     * @param obj The object seeking to be logged
     * @param content The message to be logged
     * @param t The throwable to log
     */
    @Override
    public void error(Object obj, String content, Throwable t) {
        error(TAG, typeOpen + obj.getClass().getSimpleName() + closeParen + getLocation() + " " + content, t);
    }

    /**
     * Logs at verbose level if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    @Override
    public void verbose(String tag, String msg) {
        // The level is checked first, so the stack walk in isLoggingEnabled runs only when the
        // level allows the message.
        if (level.isVerboseEnabled() && isLoggingEnabled()) {
            printVerbose(tag, msg);
        }
    }

    /**
     * Logs at debug level if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    @Override
    public void debug(String tag, String msg) {
        if (level.isDebugEnabled() && isLoggingEnabled()) {
            printDebug(tag, msg);
        }
    }

    /**
     * Logs at info level if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    @Override
    public void info(String tag, String msg) {
        if (level.isInfoEnabled() && isLoggingEnabled()) {
            printInfo(tag, msg);
        }
    }

    /**
     * Logs at warning level if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    @Override
    public void error(String tag, String msg) {
        if (level.isWarningEnabled() && isLoggingEnabled()) {
            printWarning(tag, msg);
        }
    }

    /**
     * Logs at error level if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    @Override
    public void warn(String tag, String msg) {
        if (level.isErrorEnabled() && isLoggingEnabled()) {
            printError(tag, msg);
        }
    }

    /**
     * Logs at verbose level with a throwable if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void wtf(String tag, String msg, Throwable t) {
        if (level.isVerboseEnabled() && isLoggingEnabled()) {
            printVerbose(tag, msg, t);
        }
    }

    /**
     * Logs at debug level with a throwable if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void verbose(String tag, String msg, Throwable t) {
        if (level.isDebugEnabled() && isLoggingEnabled()) {
            printDebug(tag, msg, t);
        }
    }

    /**
     * Logs at info level with a throwable if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void debug(String tag, String msg, Throwable t) {
        if (level.isInfoEnabled() && isLoggingEnabled()) {
            printInfo(tag, msg, t);
        }
    }

    /**
     * Logs at warning level with a throwable if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void info(String tag, String msg, Throwable t) {
        if (level.isWarningEnabled() && isLoggingEnabled()) {
            printWarning(tag, msg, t);
        }
    }

    /**
     * Logs at error level with a throwable if the level and the caller's package allow it.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    @Override
    public void error(String tag, String msg, Throwable t) {
        if (level.isErrorEnabled() && isLoggingEnabled()) {
            printError(tag, msg, t);
        }
    }

    /********************* Base print message implementations ***********************/

    /**
     * Writes to logcat at verbose level in chunks of at most {@link #MAX_LOG_LENGTH} characters.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    private void printVerbose(String tag, String msg) {
        // Each 4000-char chunk adds one recursion frame, so depth grows with message length.
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.v(tag, msg.substring(0, MAX_LOG_LENGTH));
            printVerbose(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * Writes to logcat at debug level in chunks of at most {@link #MAX_LOG_LENGTH} characters.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    private void printDebug(String tag, String msg) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.d(tag, msg.substring(0, MAX_LOG_LENGTH));
            printDebug(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * Writes to logcat at info level in chunks of at most {@link #MAX_LOG_LENGTH} characters.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    private void printInfo(String tag, String msg) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.i(tag, msg.substring(0, MAX_LOG_LENGTH));
            printInfo(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Writes to logcat at warning level in chunks of at most {@link #MAX_LOG_LENGTH} characters.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    private void printWarning(String tag, String msg) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.w(tag, msg.substring(0, MAX_LOG_LENGTH));
            printWarning(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.w(tag, msg);
        }
    }

    /**
     * Writes to logcat at error level in chunks of at most {@link #MAX_LOG_LENGTH} characters.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     */
    private void printError(String tag, String msg) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.e(tag, msg.substring(0, MAX_LOG_LENGTH));
            printError(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Writes to logcat at verbose level in chunks; only the first chunk carries the throwable.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    private void printVerbose(String tag, String msg, Throwable t) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.v(tag, msg.substring(0, MAX_LOG_LENGTH), t);
            // The rest recurses into the two-argument overload, so the stack trace appears once,
            // after the first chunk.
            printVerbose(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.v(tag, msg, t);
        }
    }

    /**
     * Writes to logcat at debug level in chunks; only the first chunk carries the throwable.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    private void printDebug(String tag, String msg, Throwable t) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.d(tag, msg.substring(0, MAX_LOG_LENGTH), t);
            printDebug(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.d(tag, msg, t);
        }
    }

    /**
     * Writes to logcat at info level in chunks; only the first chunk carries the throwable.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    private void printInfo(String tag, String msg, Throwable t) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.i(tag, msg.substring(0, MAX_LOG_LENGTH), t);
            printInfo(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.i(tag, msg, t);
        }
    }

    /**
     * Writes to logcat at warning level in chunks; only the first chunk carries the throwable.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    private void printWarning(String tag, String msg, Throwable t) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.w(tag, msg.substring(0, MAX_LOG_LENGTH), t);
            printWarning(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.w(tag, msg, t);
        }
    }

    /**
     * Writes to logcat at error level in chunks; only the first chunk carries the throwable.
     *
     * @param tag The tag name for the log message
     * @param msg The message to log
     * @param t The throwable to log
     */
    private void printError(String tag, String msg, Throwable t) {
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.e(tag, msg.substring(0, MAX_LOG_LENGTH), t);
            printError(tag, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.e(tag, msg, t);
        }
    }

    /**
     * Returns the first caller outside the logger as " > Class:method:line",
     * or "[]: " if none is found.
     *
     * @return The caller's location.
     */
    private String getLocation() {
        // startsWith also matches LogcatLogger$LogLevel and LogcatLoggerFactory, so their frames
        // count as logger frames too.
        final String loggerClassName = LogcatLogger.class.getName();
        boolean found = false;
        // Returned unchanged when no frame outside the logger and Log2 is found.
        String location = "[]: ";
        ClassNotFoundException deliberatelyIgnoreException;

        // Frames before the first logger frame belong to the stack walk itself
        // (Thread.getStackTrace and below) and are skipped.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            try {
                if (!found) {
                    if (element.getClassName().startsWith(loggerClassName)) {
                        found = true;
                    }
                    continue;
                }

                // Log2 frames are skipped as well, so calls routed through Log2 report Log2's
                // caller.
                if (!element.getClassName().startsWith(loggerClassName)
                        && !element.getClassName().equals(Log2.class.getName())) {
                    // A class that cannot be loaded by name throws ClassNotFoundException; that
                    // frame is skipped and the search moves on.
                    final String classPrefix = getSimpleClassName(Class.forName(element.getClassName()));
                    final String className = element.getMethodName() + ":" + element.getLineNumber();

                    // Example: " > MainActivity:onCreate:42"; className holds the method name and
                    // line, not a class.
                    location = locationSeparator + classPrefix + ":" + className;

                    break;
                }
            } catch (ClassNotFoundException e) {
                deliberatelyIgnoreException = e;
            }
        }

        return location;
    }

    /**
     * Checks whether logging has been enabled for the caller's package.
     *
     * @return The setting of the first registered package prefix matching the caller's package, or false
     */
    private boolean isLoggingEnabled() {
        // Walks the stack on every call, once for each message that passes the level check.
        final String packageName = getCallerPackage();
        // HashMap iteration order is unspecified, so when several prefixes match, e.g. "com" and
        // "com.cyvaren", either one may decide.
        for (String enabledPackage : enabledByPackage.keySet()) {
            if (packageName.startsWith(enabledPackage)) {
                // The key comes from keySet and setEnabled stores only boxed primitives, so get
                // never returns null and unboxing cannot throw.
                return enabledByPackage.get(enabledPackage);
            }
        }

        return enabled;
    }

    /**
     * Returns the package of the first caller outside the logger, or "[]: " if none is found.
     *
     * @return The caller's package.
     */
    private static String getCallerPackage() {
        final String loggerClassName = LogcatLogger.class.getName();
        boolean found = false;
        // Without a caller outside the logger, this "[]: " is matched against the registered
        // prefixes as if it were a package name.
        String location = "[]: ";
        ClassNotFoundException deliberatelyIgnoreException;

        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            try {
                if (!found) {
                    if (element.getClassName().startsWith(loggerClassName)) {
                        found = true;
                    }
                    continue;
                }

                if (!element.getClassName().startsWith(loggerClassName)
                        && !element.getClassName().equals(Log2.class.getName())) {

                    // Keeps only the package, e.g. "com.example.app" for
                    // com.example.app.MainActivity.
                    location = getPackageName(Class.forName(element.getClassName()));
                    break;
                }
            } catch (ClassNotFoundException e) {
                deliberatelyIgnoreException = e;
            }
        }

        return location;
    }

    /**
     * Anonymous classes have an empty simple name, so the nearest enclosing class is used instead;
     * a null class yields "".
     */
    private static String getSimpleClassName(final Class<?> cls) {
        if (cls == null) return "";
        String simpleName = cls.getSimpleName();
        if (!TextUtils.isEmpty(simpleName)) return simpleName;
        return getSimpleClassName(cls.getEnclosingClass());
    }

    /**
     * An empty package name moves on to the enclosing class; once none is left the result is "".
     */
    private static String getPackageName(final Class<?> cls) {
        if (cls == null) return "";
        String name = cls.getPackage().getName();
        if (!TextUtils.isEmpty(name)) return name;
        return getPackageName(cls.getEnclosingClass());
    }

    /**
     * Each argument is followed by ";" and the line ends with "\n": ("a", "b") appends "a;b;\n".
     * Returns false when logFile is null or any I/O step throws.
     */
    private boolean appendToLogFile(final String... args) {
        try {
            // Holding lock across create, write and close stops lines from two threads of this
            // instance from interleaving.
            synchronized (lock) {
                if (logFile != null) {
                    // Has no effect if the file exists; the writer opens in append mode, so
                    // earlier lines are kept.
                    logFile.createNewFile();
                    BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true), 1024);
                    for (String msg : args) {
                        writer.write(msg + ";");
                    }
                    writer.write("\n");
                    writer.close();
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            return false;
        }

        // Success
        return true;
    }

    /**
     * The current local time in DATE_FORMAT: day.month.year, an underscore, then
     * hour.minute.second.
     */
    public String getTimestamp() {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        return DateFormat.format(DATE_FORMAT, c).toString();
    }

    /**
     * Log levels: 0 disabled, 1 error, 2 warning, 3 info, 4 debug, 5 verbose.
     */
    public enum LogLevel {
        VERBOSE(5),
        DEBUG(4),
        INFO(3),
        WARNING(2),
        ERROR(1),
        NONE(0);

        /**
         * Higher numbers allow more messages; a level allows every message at or below its own
         * number, and NONE allows none.
         */
        private final int level;

        LogLevel(final int level) {
            this.level = level;
        }

        /**
         * Check if the level is high enough to allow verbose messages to be logged.
         *
         * @return True if the log level allows verbose messages.
         */
        public boolean isVerboseEnabled() {
            // Equality here gives the same result as ">=", since VERBOSE is the highest level.
            return level == VERBOSE.level;
        }

        /**
         * Check if the level is high enough to allow debug messages to be logged.
         *
         * @return True if the log level allows debug messages.
         */
        public boolean isDebugEnabled() {
            return level >= DEBUG.level;
        }

        /**
         * Check if the level is high enough to allow info messages to be logged.
         *
         * @return True if the log level allows info messages.
         */
        public boolean isInfoEnabled() {
            return level >= INFO.level;
        }

        /**
         * Check if the level is high enough to allow warning messages to be logged.
         *
         * @return True if the log level allows warning messages.
         */
        public boolean isWarningEnabled() {
            return level >= WARNING.level;
        }

        /**
         * Check if the level is high enough to allow error messages to be logged.
         *
         * @return True if the log level allows error messages.
         */
        public boolean isErrorEnabled() {
            return level >= ERROR.level;
        }
    }
}
