/*
 * Read-only accessors for four string values grouped as SitInfo.
 */
package com.valsaro.tmoid.sdk.impl.store;

public abstract class SitInfo {

  public abstract String fingerprint();

  public abstract String appToken();

  public abstract String akaToken();

  public abstract String msisdn();
}
