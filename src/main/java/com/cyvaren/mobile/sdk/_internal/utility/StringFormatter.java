package com.cyvaren.mobile.sdk._internal.utility;

import java.util.Locale;

/**
 *   Class to format a string.
 */
public class StringFormatter {

  /**
   * A fixed US locale keeps number output the same on every device. For example, 1.5 never becomes
   * "1,5".
   */
  public static String format (String format, Object ...args) {
    return String.format(Locale.US, format, args);
  }
}
