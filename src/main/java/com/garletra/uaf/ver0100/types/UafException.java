package com.garletra.uaf.ver0100.types;

import com.dorrotro.android.client.utils.Outcome;

/**
 *
 * @class UafException
 * @brief Exceptions used for react on runtime exception conditions
 */
public class UafException extends RuntimeException {
  private final Outcome outcome;

  public UafException(Outcome outcome) {
    super(outcome.name());
    this.outcome = outcome;
  }

  public UafException(Outcome outcome, String message) {
    // The message is the outcome name plus " (message)" when a message is given; null adds
    // nothing.
    super(outcome.name() + (message != null ? " (" + message + ")" : ""));
    this.outcome = outcome;
  }

  public Outcome error() {
    return outcome;
  }

}
