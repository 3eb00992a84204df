package com.valsaro.pr.androidcommon.log;

import android.util.Log;

import com.valsaro.pr.androidcommon.eventbus.BusEvent;
import com.valsaro.pr.androidcommon.eventbus.BusEventData;
import com.valsaro.pr.androidcommon.memory.Instances;
import com.valsaro.pr.androidcommon.object.TmoObject;
import com.valsaro.pr.androidcommon.string.Strings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class wraps Android Logcat to add functionality to it.
 * Each log message is prefixed with the class and method name
 * of the caller method.
 *
 * @see #log(int, String, boolean, Throwable, Object...)
 */
public final class TmoLog {

	/**
	 * Messages with a priority below this level are dropped. VERBOSE is the lowest Log priority,
	 * so by default everything is logged.
	 */
	private static int level = Log.VERBOSE;

	private TmoLog() {}

	/**
	 * Send a {@link android.util.Log#VERBOSE} log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void v(String msg, Object... args) { v(msg, null, args); }

	/**
	 * Send a {@link android.util.Log#VERBOSE} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void v(String msg, Throwable throwable, Object... args) { log(Log.VERBOSE, msg, true, throwable, args); }

	/**
	 * Send a {@link android.util.Log#DEBUG} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void d(String msg, Object... args) { d(msg, null, args); }

	/**
	 * Send a {@link android.util.Log#DEBUG} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void d(String msg, Throwable throwable, Object... args) { log(Log.DEBUG, msg, true, throwable, args); }

	/**
	 * Send a {@link android.util.Log#WARN} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void w(String msg, Object... args) { w(msg, null, args); }

	/**
	 * Send a {@link android.util.Log#WARN} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void w(String msg, Throwable throwable, Object... args) { log(Log.WARN, msg, true, throwable, args); }

	/**
	 * Send a {@link android.util.Log#WARN} log message
	 *
	 * @param throwable throwable
	 */
	public static void w(Throwable throwable) { log(Log.WARN, "", true, throwable); }

	/**
	 * Send a {@link android.util.Log#ERROR} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void e(String msg, Object... args) { e(msg, null, args); }

	/**
	 * Send a {@link android.util.Log#ERROR} log message
	 *
	 * @param msg The message you would like logged.
	 */
	public static void e(String msg, Throwable throwable, Object... args) { log(Log.ERROR, msg, true, throwable, args); }

	/**
	 * Send a {@link android.util.Log#ERROR} log message
	 *
	 * @param throwable The throwable you would like logged.
	 */
	public static void e(Throwable throwable) { log(Log.ERROR, "", true, throwable); }

	/**
	 * What a Terrible Failure: broadcasts the message on the event bus.
	 */
	public static void wtf(String msg) {
		if(Strings.notNullOrEmpty(msg)) {
			// Broadcast only if there is a WTF message.
			TmoLogEventData eventData = new TmoLogEventData();
			eventData.put("TmoLog.wtf.log.msg", msg);
			BusEvent busEvent = new BusEvent("TmoLog.wtf.log", eventData);
			Instances.eventBus().broadcast(busEvent);
		} else {
			// The replacement message is non-empty, so this recursion ends after one level and
			// that text is broadcast instead.
			TmoLog.wtf("Some moron is logging empty messages.");
		}
	}

	/**
	 * Function folds the wrapped log functions, because calling log() directly
	 * insures a correct method/class name in the log message.
	 *
	 * @param priority that goes from {@link android.util.Log#VERBOSE} -> {@link android.util.Log#ASSERT}.
	 * @param msg      The message you would like logged.
	 * @param args     formatted string's args
	 */
	private static void log(int priority, String msg, boolean addPrefix, Throwable throwable, Object... args) {
		if (priority >= level) {
			// Format message.
			if (args != null && args.length > 0) msg = String.format(msg, args);

			// The tag names the first stack frame outside TmoLog, which is the caller of the
			// public wrapper.
			String tag = getLogPreface();
			// The stack trace is appended before splitting, so a long trace can span several
			// logcat entries.
			msg = throwable != null ? msg + "\n" + getStackTraceString(throwable) : msg;
			// Split into chunks that fit into a single logcat entry.
			List<String> logMessages = Strings.splitEqually(msg, 3940);
			// Every chunk is printed with the same tag, so a split message stays grouped under its
			// caller.
			for (String logMsg : logMessages) {
				if(addPrefix) {
					Log.println(priority, tag, logMsg);
				} else {
					// Without the prefix, the fixed tag "TMO" replaces the caller tag.
					Log.println(priority, "TMO", logMsg);
				}
				// File output goes through java.util.logging only when isEnabledFile is set.
				if (isEnabledFile) logger.log(Level.ALL, tag + logMsg);
			}
		}
	}

	private static String getStackTraceString(Throwable t) {
		// 256 is only the initial buffer size, and the StringWriter grows as needed.
		final StringWriter stringWriter = new StringWriter(256);
		final PrintWriter printWriter = new PrintWriter(stringWriter, false);
		t.printStackTrace(printWriter);
		// Flush so that everything printed is in the buffer before it is read.
		printWriter.flush();
		return stringWriter.toString();
	}

	private static String getLogPreface() {
		String preface = "";
		// Any failure while building the prefix leaves it empty instead of letting the logging
		// call throw.
		try {
			StackTraceElement stackTraceElement = getCallingStackTraceElement();
			String className = stackTraceElement.getClassName();
			int index = className.lastIndexOf('.');
			// For example, "a.b.Foo" becomes "Foo". A name without dots is kept as it is.
			className = (index != -1) ? className.substring(index + 1) : className;

			// Produces something like "TMO:Foo.bar:42:main ". The trailing space separates the
			// prefix from the message.
			preface = String.format(
					Locale.US,
					"%s:%s.%s:%d:%s ",
					TmoLog.TAG,
					className,
					stackTraceElement.getMethodName(),
					stackTraceElement.getLineNumber(),
					Thread.currentThread().getName()
			);
		} catch (Exception e) {
			// Nothing.
		}
		return preface;
	}

	private static StackTraceElement getCallingStackTraceElement() {
		String TAG = TmoLog.class.getName();

		// Every call walks the whole stack, because the caller's depth differs between the
		// public wrappers.
		boolean foundClassLogcat = false;
		for (StackTraceElement temp : Thread.currentThread().getStackTrace()) {
			// startsWith also matches nested classes such as TmoLog$TmoLogEventData.
			boolean isClassLogcat = temp.getClassName().startsWith(TAG);
			if (!foundClassLogcat && isClassLogcat) foundClassLogcat = true;
			// The first frame after the logger's own frames is the caller.
			if (foundClassLogcat && !isClassLogcat) return temp;
		}
		// Reached only when no frame outside TmoLog follows TmoLog's frames. A line number of
		// -1 marks the line as unknown.
		return new StackTraceElement(TAG, "getCallingStackTraceElement", null, -1);
	}

	private static final String TAG = "TMO";
	private static final ConcurrentHashMap<String, Object> logMap = new ConcurrentHashMap<>();

	// File logger.
	private static boolean isEnabledFile = false;
	private static final Logger logger = Logger.getLogger(TmoLog.class.getName());

	/**
	 * Payload for wtf broadcasts. Entries are kept in a plain HashMap.
	 */
	public static final class TmoLogEventData implements BusEventData {
		public Map<String, Object> eventData = new HashMap<>();

		public void put(String name, Object value) {
			// Values that are null or an empty String are skipped, as TmoObject.notNull decides.
			// Names that fail Strings.notNullOrEmpty are skipped too.
			if (Strings.notNullOrEmpty(name) && TmoObject.notNull(value)) {
				eventData.put(name, value);
			}
		}

		@Override
		public String toString() {
			return "TmoLogEventData{" +
					"eventData=" + eventData +
					'}';
		}
	}
}
