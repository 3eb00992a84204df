/*
 * Static logging facade: every method forwards to one Logger2 held by the shared Holder. The
 * Holder fetches that logger lazily from the injector's main singleton component on the first call
 * of any method. That first call also switches on logging for the on-device extraction module
 * before the requested call runs, and the logger is then cached for the life of the class. Each
 * Logger2 method has a same-named static here, plus short tag-based aliases that route to the
 * moduleName overloads.
 */
package com.cyvaren.mobile.sdk.support;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.utility.Logger2;

/**
 * Log class with static methods that use the logger instance from the
 * main singleton component.
 */
public final class Log2 {
  /**
   * Public and final, but its logger field is package-private, so code in this package can preset
   * a Logger2 before first use and skip both the injector lookup and the module enabling.
   */
  public static final Holder holder = new Holder();

  /**
   * Runs the lazy setup first, so the caller's setting wins. If the first call of all is
   * setEnabled for the on-device module with false, getLogger enables it and this forward then
   * disables it.
   */
  public static void setEnabled(String moduleName, boolean enabled) {
    holder.getLogger().setEnabled(moduleName, enabled);
  }

  /**
   * critical, alarm, caution, notice and remark forward a bare message.
   */
  public static void critical(String message) {
    holder.getLogger().critical(message);
  }

  public static void alarm(String message) {
    holder.getLogger().alarm(message);
  }

  public static void caution(String message) {
    holder.getLogger().caution(message);
  }

  public static void notice(String message) {
    holder.getLogger().notice(message);
  }

  public static void remark(String message) {
    holder.getLogger().remark(message);
  }

  public static void wtf(String message, Throwable throwable) {
    holder.getLogger().wtf(message, throwable);
  }

  public static void verbose(String message, Throwable throwable) {
    holder.getLogger().verbose(message, throwable);
  }

  /**
   * Log2.debug("text", null) does not compile, because the String-message and Throwable overloads
   * tie; the null needs a cast.
   */
  public static void debug(String message, Throwable throwable) {
    holder.getLogger().debug(message, throwable);
  }

  public static void info(String message, Throwable throwable) {
    holder.getLogger().info(message, throwable);
  }

  public static void error(String message, Throwable throwable) {
    holder.getLogger().error(message, throwable);
  }

  public static void wtf(Throwable e) {
    holder.getLogger().wtf(e);
  }

  public static void verbose(Throwable e) {
    holder.getLogger().verbose(e);
  }

  public static void debug(Throwable e) {
    holder.getLogger().debug(e);
  }

  public static void info(Throwable e) {
    holder.getLogger().info(e);
  }

  public static void error(Throwable e) {
    holder.getLogger().error(e);
  }

  /**
   * An Object first argument reaches these source overloads; a String first argument selects the
   * moduleName forms below instead.
   */
  public static void debug(Object source, String message) {
    holder.getLogger().debug(source, message);
  }

  public static void info(Object source, String message) {
    holder.getLogger().info(source, message);
  }

  public static void error(Object source, String message) {
    holder.getLogger().error(source, message);
  }

  public static void warn(Object source, String message) {
    holder.getLogger().warn(source, message);
  }

  public static void fatal(Object source, String message) {
    holder.getLogger().fatal(source, message);
  }

  public static void wtf(Object source, String message, Throwable throwable) {
    holder.getLogger().wtf(source, message, throwable);
  }

  public static void verbose(Object source, String message, Throwable throwable) {
    holder.getLogger().verbose(source, message, throwable);
  }

  public static void debug(Object source, String message, Throwable throwable) {
    holder.getLogger().debug(source, message, throwable);
  }

  public static void info(Object source, String message, Throwable throwable) {
    holder.getLogger().info (source, message, throwable);
  }

  public static void error(Object source, String message, Throwable throwable) {
    holder.getLogger().error(source, message, throwable);
  }

  /**
   * Module-name forms; the tag aliases below end up here.
   */
  public static void verbose(String moduleName, String message) {
    holder.getLogger().verbose(moduleName, message);
  }

  public static void debug(String moduleName, String message) {
    holder.getLogger().debug (moduleName, message);
  }

  public static void info(String moduleName, String message) {
    holder.getLogger().info (moduleName, message);
  }

  public static void error(String moduleName, String message) {
    holder.getLogger().error (moduleName, message);
  }

  public static void warn(String moduleName, String message) {
    holder.getLogger().warn (moduleName, message);
  }

  public static void wtf(String moduleName, String message, Throwable throwable) {
    holder.getLogger().wtf (moduleName, message, throwable);
  }

  public static void verbose(String moduleName, String message, Throwable throwable) {
    holder.getLogger().verbose (moduleName, message, throwable);
  }

  public static void debug(String moduleName, String message, Throwable throwable) {
    holder.getLogger().debug (moduleName, message, throwable);
  }

  public static void info(String moduleName, String message, Throwable throwable) {
    holder.getLogger().info (moduleName, message, throwable);
  }

  public static void error(String moduleName, String message, Throwable throwable) {
    holder.getLogger().error (moduleName, message, throwable);
  }

  /**
   * Short forms, by tag: d, i, w and log go to debug, info, warn and debug; e to error.
   */
  public static void d(String tag, String message) {
    debug(tag, message);
  }

  public static void i(String tag, String message) {
    info(tag, message);
  }

  public static void w(String tag, String message) {
    warn(tag, message);
  }

  /**
   * Only the error alias takes a Throwable; the other aliases are message-only.
   */
  public static void e(String tag, String message, Throwable throwable) {
    error(tag, message, throwable);
  }

  /**
   * log is a second alias for debug, identical to d.
   */
  public static void log(String tag, String message) {
    debug(tag, message);
  }

  /**
   * Caches the Logger2; once it is set, it is never refreshed from the injector.
   */
  public static final class Holder {
    Logger2 logger = null;

    public Logger2 getLogger() {
      // Null means no logger yet. If the component hands back null, the setEnabled call below
      // throws NullPointerException and the next call retries the lookup.
      if (logger == null) {
        logger = Injector.getMainSingletonComponent().getLogger();
        // Enables logging for the on-device extraction module.
        logger.setEnabled("com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice", true);
      }
      return logger;
    }
  }
}
