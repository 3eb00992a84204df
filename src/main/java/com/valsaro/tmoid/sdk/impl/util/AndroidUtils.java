package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.telephony.TelephonyManager;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AndroidUtils {
  /**
   * Fixed once at class load from the OS release string, for example "android 9".
   */
  public static final String PLATFORM = "android " + Build.VERSION.RELEASE;

  @Inject Context context;
  @Inject NetworkUtils networkUtils;
  @Inject
  public AndroidUtils() {
    // The component fills context and networkUtils here, so an instance made with new is ready
    // without the generated factory.
    Injection.instance().getComponent().inject(this);
  }

  /**
   * Returns the current time in milliseconds since January 1, 1970
   *
   * @return time in milliseconds
   */
  public long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Detects whether or not the current device supports biometrics and has fingerprints enrolled.
   * False is returned if the device's operating system is less than 23.
   *
   * @return true if fingerprint hardware is present and fingerprints are enrolled
   */
  @SuppressWarnings("unused")// Suppressed for unused public API
  public boolean isBioEnrolled() {
    boolean isBioEnrolled = false;
    // The fingerprint API needs API 23; on older devices the result stays false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        // Enrollment is queried only when hardware is detected; otherwise the result stays false.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
          isBioEnrolled = fingerprintManager.hasEnrolledFingerprints();
        }
      } catch (SecurityException se) {
        Timber.e(se, "caught exception");
      } catch (IllegalStateException e) {
        Timber.e(e, "caught exception " + e.getMessage());
      }
    }

    return isBioEnrolled;
  }

  /**
   * Detects whether or not the current device supports fingerprint biometrics.  It does not matter
   * if the user has enrolled yet.  only does the hardware support biometrics.
   *
   * @return true if fingerprint hardware is detected
   */
  public boolean isBioCapable() {
    boolean isBioCapable = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (fingerprintManager != null) {
          isBioCapable = fingerprintManager.isHardwareDetected();
        }
      } catch (SecurityException se) {
        Timber.e(se, "caught exception");
      }
    }
    return isBioCapable;
  }

  /**
   * Gets the Class.Method:LineNumber from StackTrace Element.
   *
   * @param stackElement the stack trace element
   * @param level the level of the stack trace where index 0 is the currently executing method
   * @return the caller Class.Method:LineNumber
   */
  public String getCall(StackTraceElement[] stackElement, int level) {
    // level must lie within the array, or an ArrayIndexOutOfBoundsException is thrown.
    String className = stackElement[level].getClassName();
    int index = className.lastIndexOf('.');
    if (index != -1) {
      className = className.substring(index + 1);
    }
    String call = String.format(Locale.US, "%s.%s:%d", className, stackElement[level].getMethodName(),
        stackElement[level].getLineNumber());
    return call;
  }

  /**
   * check if current thread is UI thread
   *
   * @return true if current thread is UI thread
   */
  public boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Check if string is neither null nor empty
   * @param value
   * @return true if the string has content
   */
  public boolean isNotEmpty(String value) {
    return value != null && !value.isEmpty();
  }



  /**
   * Verify if Active TMobile network available or not
   * @param context
   * @return true if the SIM is ready, the carrier is T-Mobile and mobile data is on
   */
  public boolean getActiveTMobileNetwork(final Context context) {
    boolean tmobileNetworkAvailable = false;

    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // All three checks must pass: SIM ready, T-Mobile carrier, mobile data on.
    if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      if (networkUtils.isCarrierTMobile(context)) {
        // A missing "mobile_data" setting defaults to 1, so it counts as enabled.
        if (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1) {
          tmobileNetworkAvailable = true;
        }
      }
    }
    return tmobileNetworkAvailable;
  }

  /**
   * Verify the app has carrier channel access
   * @param context
   * @return true if the app has carrier privileges
   */
  @SuppressWarnings("MissingPermission")
  public boolean checkCarrierPrivileges(final Context context) {
    boolean checkCarrierPrivileges = false;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // hasCarrierPrivileges exists from API 22; older devices always report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
      checkCarrierPrivileges = telephonyManager.hasCarrierPrivileges();
    return checkCarrierPrivileges;
  }

  /**
   * Verify the app has Wifi Network or not
   * @param context
   * @return true if wifi is switched on
   */
  public boolean getActiveWifiNetwork(final Context context) {
    // A missing setting reads as -1, so only a stored value of exactly 1 counts as on.
    return Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, -1) == 1;
  }

}
