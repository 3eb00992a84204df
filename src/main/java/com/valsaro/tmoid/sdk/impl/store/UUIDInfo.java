package com.valsaro.tmoid.sdk.impl.store;

/**
 * The unique id this install sends with its analytics.
 */
public abstract class UUIDInfo {
  public abstract String uniqueID();
}
