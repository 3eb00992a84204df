package com.valsaro.tmoid.sdk.impl.store;

/**
 * Whether the current login came from a web page (app-to-web), and where its code goes back to.
 */
public abstract class AppToWeb {
  public abstract boolean isAppToWeb();

  public abstract String redirectUri();
}
