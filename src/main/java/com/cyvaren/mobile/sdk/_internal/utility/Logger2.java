/*
 * Logging contract that Log2's static methods forward to, with levels from verbose to wtf plus
 * several message-only levels. Most levels come as overloads that tag a message by a source object
 * or by a module name string, optionally with a Throwable. setEnabled switches output per module
 * name.
 */
package com.cyvaren.mobile.sdk._internal.utility;

public interface Logger2 {
  /**
   * caution, critical, alarm, notice and remark take only a message, with no source, module or
   * Throwable forms.
   */
  public void caution(String message);
  
  public void critical(String message);

  /**
   * A String first argument binds to the moduleName overload rather than this Object one, because
   * String is the more specific type.
   */
  public void debug(Object source, String message);

  public void debug(Object source, String message,
      Throwable throwable);

  public void debug(String moduleName, String message);

  public void debug(String moduleName, String message,
      Throwable throwable);

  /**
   * A call like debug("x", null) does not compile, since the String-message and Throwable
   * overloads are equally specific; the null needs a cast.
   */
  public void debug(String message, Throwable throwable);

  public void debug(Throwable throwable);

  public void alarm(String message);

  public void error(Object source, String message);

  public void error(Object source, String message,
      Throwable throwable);

  public void error(String moduleName, String message);

  public void error(String moduleName, String message,
      Throwable throwable);

  public void error(String message, Throwable throwable);

  public void error(Throwable throwable);

  /**
   * fatal exists only in this source form, so there is no module-name fatal.
   */
  public void fatal(Object source, String message);

  public void info(Object source, String message);

  public void info(Object source, String message,
      Throwable throwable);

  public void info(String moduleName, String message);

  public void info(String moduleName, String message,
      Throwable throwable);

  public void info(String message, Throwable throwable);

  public void info(Throwable throwable);

  public void notice(String message);

  public void remark(String message);

  /**
   * Enables or disables logging for the specified module.
   * 
   * @param moduleName The name of the module for which logging is to be enabled or disabled.
   * 
   * @param enabled True if logging for the specified module is to
   * be enabled; otherwise false to disable logging.
   */
  public void setEnabled(String moduleName, boolean enabled);

  /**
   * verbose has no source-and-message form without a Throwable.
   */
  public void verbose(Object source, String message,
      Throwable throwable);

  public void verbose(String moduleName, String message);

  public void verbose(String moduleName, String message,
      Throwable throwable);

  public void verbose(String message, Throwable throwable);

  public void verbose(Throwable throwable);

  /**
   * warn takes no Throwable in either form.
   */
  public void warn(Object source, String message);

  public void warn(String moduleName, String message);

  public void wtf(Object source, String message,
      Throwable throwable);

  public void wtf(String moduleName, String message,
      Throwable throwable);

  public void wtf(String message, Throwable throwable);

  public void wtf(Throwable throwable);
}
