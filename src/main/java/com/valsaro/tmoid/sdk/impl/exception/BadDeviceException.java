package com.valsaro.tmoid.sdk.impl.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * Exception thrown in cases where the device is assumed unusable.
 */
public class BadDeviceException extends IAMException {
  public BadDeviceException() {
  }

  public BadDeviceException(String message) {
    super(message);
  }

  public BadDeviceException(Throwable cause) {
    super(cause);
  }

  public BadDeviceException(String message, Throwable cause) {
    super(message, cause);
  }
}
