package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Utility class for handling date methods.
 */
public class DateUtil {
  public final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
  /**
   * Shared start mark for getDuration; while it stays 0 the duration equals the current epoch time
   * in milliseconds.
   */
  public static long currentMilliSec = 0;
  @Inject
  public DateUtil() {
    Injection.instance().getComponent().inject(this);
  }

  /**
   * Retrieve a Date object from a date string using the given format.
   *
   * @param format the format to parse the date with
   * @param date  <code>String</code> representation of the date
   * @return the <code>Date</code>
   * @throws AgentException if the string cannot be parsed
   */
  public Date stringToDate(DateFormat format, String date) throws AgentException {
    try {
      return format.parse(date);
    } catch (ParseException e) {
      throw new AgentException(e);
    }
  }

  /**
   * Return a UTC time stamp string in the given format from a time in milliseconds.
   *
   * @param format the date format to use
   * @param timestamp the time in milliseconds since the epoch
   * @return the time stamp
   */
  public String getTimeStamp(String format, long timestamp) {
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; output
    // is always UTC, e.g. 0 gives "1970-01-01T00:00:00.000Z".
    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(timestamp);
  }

  /**
   * Returns the time stamp in {@link #DATE_FORMAT} for the given time in milliseconds.
   *
   * @return the time stamp
   */
  public String getTimeStamp(long timestamp) {
    return getTimeStamp(DATE_FORMAT, timestamp);
  }

  /**
   * Return a time stamp string in the given format from a Date object.
   *
   * @param format the date format to use
   * @param date the date
   * @return the time stamp
   */
  public String getTimeStamp(String format, Date date) {
    return getTimeStamp(format, date.getTime());
  }

  /**
   * Returns the time stamp in {@link #DATE_FORMAT} for the given date.
   *
   * @return the time stamp
   */
  public String getTimeStamp(Date date) {
    return getTimeStamp(date.getTime());
  }

  /**
   * Return the difference in whole minutes between a time stamp and the current time.
   *
   * @param ttl Time to live   Time stamp that corresponds date
   * @param format the format of the time stamp
   * @return difference in minutes
   */
  public long diffMinutes(String ttl, String format) {
    Date exp;
    try {
      // Parsed in the device's default time zone, not UTC; a quoted 'Z' in the pattern is only
      // literal text.
      exp = new DateUtil().stringToDate(new SimpleDateFormat(format, Locale.US), ttl);
    } catch (AgentException e) {
      throw new IllegalStateException("Cannot parse TTL=" + ttl, e);
    }
    long current = System.currentTimeMillis();
    // Truncates toward zero and turns negative once ttl has passed: 90 seconds left gives 1, 90
    // seconds ago gives -1.
    return TimeUnit.MILLISECONDS.toMinutes(exp.getTime() - current);
  }

  /**
   * Return the difference in whole days between a time stamp and the current time.
   *
   * @param ttl Time to live
   * @param format the format of the time stamp
   * @return difference in days
   */
  public long diffDays(String ttl, String format) {
    Date exp;
    try {
      exp = new DateUtil().stringToDate(new SimpleDateFormat(format, Locale.US), ttl);
    } catch (AgentException e) {
      throw new IllegalStateException("Cannot parse TTL=" + ttl, e);
    }
    long current = System.currentTimeMillis();
    // Whole days, truncated toward zero: 47 hours left gives 1.
    return TimeUnit.MILLISECONDS.toDays(exp.getTime() - current);
  }

  public long getDuration() {
    return System.currentTimeMillis() - currentMilliSec;
  }
}
